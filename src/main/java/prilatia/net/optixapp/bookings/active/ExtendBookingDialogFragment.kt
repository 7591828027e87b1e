/*
 * Shows a list of extension lengths. Picking one calls price, which asks the bookings repository
 * to validate the same booking with a longer duration. On success, price opens a second
 * confirmation dialog on the activity, and its confirm button hands the booking and priced cost to
 * the activity as an ExtendBookingDialogInterface. Errors go to the activity as an
 * ActiveBookingActivity, so the host must be both types.
 */
package prilatia.net.optixapp.bookings.active

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Extends a running booking: the member picks how much longer, the server prices the longer
 * booking, and the host (an ExtendBookingDialogInterface) gets it to commit.
 */
class ExtendBookingDialogFragment : DialogFragment() {

    interface ExtendBookingDialogInterface {
        fun onUpdateReturn(existingBooking: BookingInfo, updatedBookingCostInfo: ExtendedBookingCostInfo)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The booking must be in the arguments, put there by newInstance; otherwise the assertion
        // throws.
        val booking = requireArguments().getParcelable<BookingInfo>(KEY_BOOKING)!!
        // Labels keep the order of EXTENSIONS, so the chosen index `which` maps straight back to
        // its minute count.
        val labels = EXTENSIONS.map { AppUtil.durationToMidStringMaxTo2Hr(requireContext(), it) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.extendBooking_title)
            .setItems(labels) { _, which -> price(booking, EXTENSIONS[which]) }
            .setNegativeButton(R.string.apiError_Cancel, null)
            .create()
    }

    /**
     * Prices the booking made longer by minutes, then asks the member to confirm the new end and
     * cost. Picking an item dismisses this dialog, so the call answers to the activity.
     */
    private fun price(booking: BookingInfo, minutes: Int) {
        val host = requireActivity()
        val bookings = PrilatiaApplication.appComponent(host).bookingsRepository()
        // The new total length in seconds: a 60-minute booking (3600) extended by 30 gives 3600 +
        // 1800 = 5400.
        val duration = booking.durationAs(TimeUnit.SECONDS).toInt() + minutes * 60
        bookings.validateBooking(listOf(booking.wsId), null, booking.checkinTime, booking.bookingId, duration, null, null, false, false)
            .withDefaultThreading()
            .subscribe({ costs ->
                val cost = costs.first() ?: return@subscribe
                // The priced cost is given the booking's location before it travels on to
                // onUpdateReturn.
                cost.locationId = booking.locationId
                // New end as minutes into the day, wrapped at 1440: check-in at 23:00 (1380) plus
                // 90 minutes is 1470, and 1470 % 1440 = 30, shown as 00:30.
                val end = AppUtil.timeString(host, (AppUtil.getDayMinutes(host, booking.checkinTime) + duration / 60) % (24 * 60))
                AlertDialog.Builder(host)
                    .setTitle(host.getString(R.string.extendBooking_confirm_title, end))
                    .setMessage(AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol ?: "", cost.total))
                    .setPositiveButton(R.string.extendBooking_confirm) { _, _ ->
                        (host as ExtendBookingDialogInterface).onUpdateReturn(booking, ExtendedBookingCostInfo(cost, minutes))
                    }
                    .setNegativeButton(R.string.apiError_Cancel, null)
                    .show()
            }, { (host as ActiveBookingActivity).showError(it) })
    }

    companion object {
        private const val KEY_BOOKING = "booking"
        /**
         * Extension choices in minutes, in the order they are listed.
         */
        private val EXTENSIONS = intArrayOf(15, 30, 60)

        @JvmStatic
        fun newInstance(booking: BookingInfo, requestCode: Int) = ExtendBookingDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_BOOKING, booking) }
        }
    }
}
