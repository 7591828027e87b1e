/*
 * Declares the contract between the booking filter screen and its view model. The view takes
 * filter input through either loadWorkspacesAvailability overload or getFilterSettings. The view
 * model answers asynchronously by calling filterResult, doneButtonPressed or showFilterSettings on
 * the attached view.
 */
package prilatia.net.optixapp.bookings.filter

import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.model.FilterSettings
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

interface BookingFilterLifecycle {

    interface View : Lifecycle.View {

        /**
         * Reloads the page.
         */
        fun reloadPage(showResultImmediately: Boolean = false)

        /**
         * Shows available resources after filter.
         */
        fun filterResult(result: List<ResourceAvailability>)

        /**
         * Call this function when done button has been pressed.
         */
        fun doneButtonPressed(ignoreLoading: Boolean = false)

        /**
         * Receives the filter options requested through ViewModel.getFilterSettings.
         */
        fun showFilterSettings(filters: FilterSettings)
    }

    interface ViewModel : Lifecycle.ViewModel {

        /**
         * Takes new time and size values; the implementation copies every other filter field from
         * the current booking spec.
         */
        fun loadWorkspacesAvailability(
                startTimestamp: Int,
                capacity: Int,
                quantity: Int,
                durationMinutes: Int,
                defaultStartTime: Boolean,
                defaultEndTime: Boolean,
                showResultImmediately: Boolean
        )

        /**
         * Takes the non-time filters; the implementation reuses the spec's start, duration and
         * default-time flags.
         */
        fun loadWorkspacesAvailability(
                capacity: Int,
                quantity: Int,
                amenities: ArrayList<Int>,
                types: ArrayList<Int>,
                lowHourlyPrice: Int,
                highHourlyPrice: Int,
                searchTitle: String,
                onlyFavorite: Boolean,
                showResultImmediately: Boolean
        )

        val bookingSpec: BookingPlanner.BookingSpec

        fun getLocationId(): Int

        fun getLocation(): VenueLocation

        /**
         * The last filter applied, or null before any filter has been applied.
         */
        val filterInfo: BookingFilterViewModel.BusFilterInfo?

        fun getNewBookingSpecId(): Int

        /**
         * Returns nothing; the options arrive later through View.showFilterSettings.
         */
        fun getFilterSettings()

    }
}
