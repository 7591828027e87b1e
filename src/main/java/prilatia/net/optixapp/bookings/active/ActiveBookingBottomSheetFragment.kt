/*
 * Builds the tray from an ActiveBookings parcel stored in the arguments by instance(). The header
 * shows the workspace title and the end of the first booking. Below it, one inflated row per
 * booking has four buttons, and each button passes that row's booking to the host activity through
 * Callback. The host must implement Callback and also be an ActiveBookingActivity, because
 * onCreateView and onViewCreated cast it to each of these. showSpinner works only after
 * onCreateView has run, since that is where the spinner view is found.
 */
package prilatia.net.optixapp.bookings.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.AppUtil

/** The tray's content: the bookings in progress, each with view, extend, report and end. */
class ActiveBookingBottomSheetFragment : Fragment() {

    /**
     * Implemented by the hosting activity, which onCreateView casts to this type; a host without
     * it fails with a ClassCastException when the view is built.
     */
    interface Callback {
        fun onEndBookingClicked(bookingInfo: BookingInfo)
        fun onReportRoomClicked(bookingInfo: BookingInfo)
        fun onBookingClicked(bookingInfo: BookingInfo, resource: Resource?)
        fun onExtendBookingClicked(bookingInfo: BookingInfo)
        fun onPeekLayoutClicked()
    }

    /**
     * Assigned in onCreateView, so calling showSpinner before the view exists throws an
     * uninitialized-property error.
     */
    private lateinit var spinner: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_active_booking_bottom_sheet, container, false)
        val callback = activity as Callback
        // Arguments must come from instance(); without the parcel, the non-null assertion throws.
        val bookings = requireArguments().getParcelable<ActiveBookings>(KEY_BOOKINGS)!!
        // The header's end time comes from firstBooking() alone, while each row below shows its
        // own booking's end.
        val first = bookings.firstBooking()
        view.findViewById<TextView>(R.id.titleTextView).text = bookings.workspace().title
        view.findViewById<TextView>(R.id.subtitleTextView).text = getString(R.string.active_booking_bottom_panel_time_label_capital, endText(first))
        view.findViewById<View>(R.id.peekLayout).setOnClickListener { callback.onPeekLayoutClicked() }
        spinner = view.findViewById(R.id.spinner)
        val list = view.findViewById<LinearLayout>(R.id.bookingsLayout)
        // Each entry splits into a booking and its workspace, and every listener captures its own
        // row's pair, so a button always acts on the booking in its row.
        bookings.bookings.forEach { (booking, workspace) ->
            val row = inflater.inflate(R.layout.item_active_booking, list, false)
            row.findViewById<TextView>(R.id.titleTextView).text = workspace.title
            row.findViewById<TextView>(R.id.subtitleTextView).text = getString(R.string.active_booking_bottom_panel_time_label, endText(booking))
            row.findViewById<View>(R.id.viewButton).setOnClickListener { callback.onBookingClicked(booking, workspace) }
            row.findViewById<View>(R.id.extendButton).setOnClickListener { callback.onExtendBookingClicked(booking) }
            row.findViewById<View>(R.id.reportButton).setOnClickListener { callback.onReportRoomClicked(booking) }
            row.findViewById<View>(R.id.endButton).setOnClickListener { callback.onEndBookingClicked(booking) }
            list.addView(row)
        }
        return view
    }

    /** The tray is placed when there are bookings to show: the host's sheet comes up, collapsed, if it was hidden. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ActiveBookingActivity).run { if (!hasActiveBooking()) collapseBottomSheet() }
    }

    /** The end of a booking: its time, or "close" when it runs to the end of the day. */
    private fun endText(booking: BookingInfo): String {
        // getDayMinutes gives minutes into the day: checkout at 17:30 gives 1050 and prints as a
        // time, and checkout at 00:00 gives 0, which takes the close label.
        val minute = AppUtil.getDayMinutes(requireContext(), booking.checkoutTime)
        return if (minute == 0) getString(R.string.active_booking_bottom_panel_time_until_close) else AppUtil.timeString(requireContext(), minute)
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the spinner takes no space while hidden.
     */
    fun showSpinner(show: Boolean) {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private const val KEY_BOOKINGS = "activeBookings"

        val TAG = "ActiveBookingBottomSheetFragment"

        /**
         * The only way to set the arguments that onCreateView requires.
         */
        fun instance(activeBookings: ActiveBookings): Fragment = ActiveBookingBottomSheetFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_BOOKINGS, activeBookings) }
        }
    }
}
