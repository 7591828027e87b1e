package prilatia.net.optixapp.venue.venueLocation

import android.content.Context
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.PersistenceUtil

/** A location (site) of the venue. */
class VenueLocation(val locationId: Int) {
    companion object {
        /** The location the member chose, among the venue's loaded locations; null when there is none. */
        fun getSelectedVenueLocation(context: Context?): VenueLocation? {
            val id = PersistenceUtil.getSelectedVenueLocationId(context ?: return null)
            return APIVenueService.venueLocations?.firstOrNull { it.locationId == id }
        }
    }
}
