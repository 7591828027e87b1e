package prilatia.net.optixapp.bookings

import android.content.Context
import prilatia.net.optixapp.VenueSettings

/** Whether the booking screens leave out their cost rows: when the venue takes no payments. */
object BookingCostUtil {
    /**
     * Java callers call BookingCostUtil.hideBookingCostAdapter(...) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun hideBookingCostAdapter(context: Context): Boolean = !VenueSettings.with(context).hasAnyPaymentMethods()
}
