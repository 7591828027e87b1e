/*
 * Declares the two sides of the booking detail screen: the view draws the booking, its
 * participants and the refresh state and reports the outcome of a cancel, while the view model
 * cancels the booking or changes the member's invitation answer.
 */
package prilatia.net.optixapp.bookings.activity

import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.Lifecycle

/** Contract between a booking's detail screen and its view model. */
interface BookingDetailLifecycle {
    interface View : Lifecycle.View {
        fun showSkypeMeetingLayout(bookingInfo: BookingInfo)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showParticipants(bookingInfo: BookingInfo)
        fun onBookingCancelled(message: String)
        /**
         * The message defaults to null, in which case the view builds its text from the exception.
         */
        fun showError(t: Throwable, message: String? = null)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun cancelBooking(changeMultipleBooking: Boolean)
        fun changeBookingInvitation(status: InviteeStatus)
    }
}
