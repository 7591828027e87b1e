/*
 * Declares the two sides of the active-booking screen. The view model loads, cancels and extends
 * bookings and keeps its state in a Bundle across recreation. The view receives the results:
 * bookings or none, a cancellation, an error, or an extension.
 */
package prilatia.net.optixapp.bookings.active

import android.os.Bundle
import prilatia.net.optixapp.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.utilities.Lifecycle

/** Contract between the active-booking tray and its view model. */
interface ActiveBookingLifecycle {
    interface View : Lifecycle.View {
        fun showActiveBooking(activeBookings: ActiveBookings)
        fun showNoActiveBooking()
        fun showBookingCanceled()
        fun showError(error: Throwable)
        /**
         * Both arguments are nullable, so an implementation has to handle a call with either one
         * missing.
         */
        fun bookingExtended(existingBooking: BookingInfo?, updatedBookingCostInfo: ExtendedBookingCostInfo?)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * Nullable, so callers must handle the case where there are no bookings to return.
         */
        fun getActiveBookings(): ActiveBookings?
        fun loadActiveBookings(forceRefresh: Boolean)
        fun cancelActiveBooking(info: BookingInfo)
        fun extendBooking(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo)
        /**
         * restoreState accepts a null Bundle, as on a first start; saveState always gets one.
         */
        fun restoreState(savedState: Bundle?)
        fun saveState(outState: Bundle)
    }
}
