/*
 * Declares the two sides of the room or resource booking confirmation: the view renders and
 * reports, and the view model keeps the member's choices. The view model receives the view in
 * onViewAttached and drops it in onViewDetached. Results of validateBooking and createRoomBooking
 * come back through the view's callbacks.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation

import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.utilities.Lifecycle

/** Contract between the confirmation of a room or resource booking and its view model. */
interface ResourceBookingConfirmationLifeCycle {
    /**
     * Callbacks the view model calls. showRefreshing wraps each request, which is followed by
     * onBookingValidated, onBookingCreated or showError.
     */
    interface View : Lifecycle.View {
        fun buildLayout(resource: ResourceAvailability)
        fun onBookingValidated()
        fun initiateResourceViewPager(workspace: ResourceAvailability, workspaces: List<ResourceAvailability>?)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(throwable: Throwable)
        fun onBookingCreated(info: BookingInfo)
    }

    /**
     * The getters and setters hold the member's choices until validateBooking prices them or
     * createRoomBooking books them.
     */
    interface ViewModel {
        fun onViewAttached(view: View)
        fun onViewDetached()
        fun getResource(): ResourceAvailability?
        fun getBookingConfirmationInfo(): BookingCost
        fun getBookingRecurrence(): BookingRecurrence?
        fun setBookingRecurrence(recurrence: BookingRecurrence?)
        fun getBookingRecurrenceConflicts(): List<RecurrenceConflictItem>?
        fun setBookingRecurrenceConflicts(conflicts: ArrayList<RecurrenceConflictItem>?)
        fun createRoomBooking(createSkypeMeeting: Boolean)
        fun getBookingSpecId(): Int
        fun getBookingTitle(): String
        fun setBookingTitle(title: String)
        fun getBookingNotes(): String
        fun setBookingNotes(notes: String)
        fun getSelectedBookingPaymentMethod(): BookingPaymentMethod
        fun setSelectedPaymentMethod(method: BookingPaymentMethod)
        fun getCurrentInvitees(): List<ContactItem>
        fun clearCurrentInvitees()
        fun addToCurrentInvitees(contact: ContactItem)
        fun validateBooking()
    }
}
