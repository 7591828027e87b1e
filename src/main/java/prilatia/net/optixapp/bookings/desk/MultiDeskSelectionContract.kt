/*
 * Defines the screen's two sides: the view shows desks and errors and moves on with a booking spec
 * id, while the presenter loads desks and takes the chosen ones.
 */
package prilatia.net.optixapp.bookings.desk

import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.Lifecycle

interface MultiDeskSelectionContract {
    interface View: Lifecycle.View {
        fun showDesks(desks: List<AvailableResourceListItem>)
        fun showError(error: Throwable)
        fun confirmSelection(bookingSpecId: Int)
    }

    interface Presenter : Lifecycle.ViewModel {
        fun loadDesks()
        fun selectDesksForBooking(desks: List<AvailableResourceListItem>)
    }
}
