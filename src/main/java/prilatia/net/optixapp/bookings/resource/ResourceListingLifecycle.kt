/*
 * Defines the contract between the resource listing's ViewModel and its View. The View asks the
 * ViewModel to load availability for a time range with optional filters, then to confirm a
 * selected resource or change its favorite state. The ViewModel answers through the View
 * callbacks: refreshing state, results, errors, scheduler warnings, opening the booking
 * confirmation, or restarting the session when the booking spec has expired.
 */
package prilatia.net.optixapp.bookings.resource

import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * MVP View for resource availability listing
 */
interface ResourceListingLifecycle {

    interface ViewModel : Lifecycle.ViewModel {

        fun getBookingSpec(): BookingPlanner.BookingSpec

        fun getNewBookingSpecId(): Int
        fun getFragmentType(): ResourceListingFragment.FilterType
        fun getLocationId(): Int

        /**
         * All filter arguments default to null, meaning no filter; forceRefresh has no default, so
         * callers must pass it.
         */
        fun loadWorkspacesAvailability(startTimestamp: Int, capacity: Int, quantity: Int, endTimeInSeconds: Int, duration: Int, defaultStartTime: Boolean, defaultEndTime: Boolean, amenities: ArrayList<Int>? = null, types: ArrayList<Int>? = null, lowHourlyPrice: Int? = null, highHourlyPrice: Int? = null, searchTitle: String? = null, onlyFavorite: Boolean? = null, forceRefresh: Boolean)
        fun confirmResourceSelection(resource: AvailableResourceListItem)
        fun favoriteResource(listItem: AvailableResourceListItem, favorite: Boolean)
    }

    interface View : Lifecycle.View {

        fun setRefreshing(refreshing: Boolean)

        fun openBookingConfirmation(bookingSpecId: Int, bookingType: String, resourceType: ResourceTypeFragment?, selectedResource: ResourceAvailability?)

        fun showAvailableWorkspaces(data: List<AvailableResourceListItem>)

        fun showAvailabilityError(t: Throwable)

        fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType)

        fun hideSchedulerWarning()

        fun restartSession(ex: BookingSpecExpiredException)
    }
}
