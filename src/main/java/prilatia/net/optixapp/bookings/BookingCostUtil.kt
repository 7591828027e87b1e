package prilatia.net.optixapp.bookings

import android.content.Context
import prilatia.net.optixapp.Features

/** Whether the booking screens leave out their cost rows: when the venue turns on "feature.hide_booking_costs". */
object BookingCostUtil {
    @JvmStatic
    fun hideBookingCostAdapter(context: Context): Boolean = Features.with(context).hasFeature("feature.hide_booking_costs")
}
