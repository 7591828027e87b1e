/*
 * Defines the contract between a screen for picking several resources for one booking spec and its
 * view model. The view model loads and stores the choices, and the view shows the list, errors and
 * the move to booking confirmation.
 */
package prilatia.net.optixapp.bookings.activity

import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.Lifecycle

interface MultiResourceSelectionLifecycle {

	interface View : Lifecycle.View {
		fun showResources(resources: List<AvailableResourceListItem>, selectedMainResource: ResourceAvailability?)
		/**
		 * Receives the spec id that the planner's edit returns after the chosen resources are
		 * stored.
		 */
		fun confirmSelection(bookingSpecId: Int)
		fun openBookingConfirmation(bookingSpecId: Int, bookingType: String?, resourceType: ResourceTypeFragment?, selectedResource: ResourceAvailability?)
		fun showError(error: Throwable)
	}

	interface ViewModel : Lifecycle.ViewModel {
		fun loadResources()
		fun selectResourcesForBooking(resources: List<AvailableResourceListItem>)
		fun confirmResourceSelection(resource: AvailableResourceListItem)
	}
}
