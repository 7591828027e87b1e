/*
 * Declares the two sides of the home page. The view model loads groups and handles actions, and
 * the view shows what it is handed and opens the screens it is told to open.
 */
package prilatia.net.optixapp.homepage.ui

import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.model.WorkspaceItem
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/** The contract of the home page and the object that loads its groups and acts on them. */
interface HomepageLifecycle {
    /**
     * Calls the view model makes into the page: showing groups, loaders, errors and check-in, and
     * opening booking, product and venue screens.
     */
    interface View : Lifecycle.View {
        fun showHomepageGroups(groups: List<Group>)
        fun showFullScreenRefresh(refreshing: Boolean)
        fun showError(error: Throwable)
        fun openBookingScheduler(bookingSpecId: Int)
        fun showCheckInStatus(checkIn: CheckIn, animate: Boolean)
        fun showCheckInError(error: Throwable)
        /**
         * resourceTypes defaults to an empty list.
         */
        fun openSpacesListing(bookingSpecId: Int, bookingType: String, resourceTypes: ArrayList<String> = ArrayList())
        fun openResourceList(bookingSpecId: Int, bookingType: String, resourceTypeId: Int, title: String)
        fun openProductCollection(collectionId: String, name: String, description: String?, imageUrl: String?)
        fun openProductsHome()
        fun openVenueProfile(location: VenueLocation)
    }

    /**
     * Work the page asks for: loading groups, with forceLoading false on a pull to refresh, and
     * one call for each tile, row or menu action.
     */
    interface ViewModel : Lifecycle.ViewModel {
        fun getHomepageGroups(forceLoading: Boolean)
        fun getUserHasPlans(): Boolean
        fun prepareBookingScheduler(workspaceItem: WorkspaceItem)
        fun toggleCheckIn()
        fun bookDesk()
        fun bookRoom()
        fun bookResource(resourceTypeString: String)
        fun openProductsHome()
        fun showSelectedVenueLocation()
        fun showLocationDirection()
        fun messageHost()
        fun openCanvasLink(linkUrl: String)
    }
}
