package prilatia.net.optixapp.venue.venueLocation

import android.content.Context
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * A location (site) of the venue, as the REST venues/get answer gives it (every field has a
 * default, so that Gson keeps them when the answer leaves one out). operationHours: the opening
 * hours by Calendar day of week, in minutes of the day; the hasWorkspaces24_7 flags: whether some
 * (room, desk) workspaces may be booked outside them.
 */
class VenueLocation(
        @SerializedName("location_id") val locationId: Int = -1,
        val name: String = "",
        val timezone: String? = null,
        val address: String? = null,
        val city: String? = null,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        @SerializedName("coordinates_overridden") val coordinatesOverridden: Int = 0,
        @SerializedName("operation_hours") val operationHours: Map<Int, OperationHours> = emptyMap(),
        @SerializedName("has_workspaces_24_7") val hasWorkspaces24_7: Boolean = false,
        @SerializedName("has_workspaces_24_7_room") val hasWorkspaces24_7_room: Boolean = false,
        @SerializedName("has_workspaces_24_7_desk") val hasWorkspaces24_7_desk: Boolean = false,
        val marketplace: Marketplace = Marketplace(),
        val host: Host? = null
) {
    /**
     * Leaves out missing parts: address "A" and city "B" give "A, B"; only "A" gives "A"; neither
     * gives "".
     */
    fun getFullAddress(): String = listOfNotNull(address, city).joinToString(", ")

    /**
     * Minutes since midnight, e.g. 540 opens at 09:00 and 1080 closes at 18:00.
     */
    class OperationHours(
            @SerializedName("opening_at_day_minutes") val openingAtDayMinutes: Int = 0,
            @SerializedName("closing_at_day_minutes") val closingAtDayMinutes: Int = 0
    )

    /** The location's product store: how many product collections it has. */
    class Marketplace(val collection_count: Int? = null)

    /** The location's host, whom members can message. */
    class Host(
            @SerializedName("user_id") val userId: Int = 0,
            val name: String? = null,
            val surname: String? = null,
            @SerializedName("round_image") val roundImage: String? = null
    ) {
        // Leaves out missing parts: name "A", surname "B" give "A B"; neither gives "".
        fun getFullName(): String = listOfNotNull(name, surname).joinToString(" ")
    }

    companion object {
        /** The location the member chose, among the venue's loaded locations; null when there is none. */
        fun getSelectedVenueLocation(context: Context?): VenueLocation? {
            // A null context gives null without reading the stored id.
            val id = PersistenceUtil.getSelectedVenueLocationId(context ?: return null)
            return getVenueLocation(id)
        }

        /** One of the venue's loaded locations; null when it is not among them. */
        fun getVenueLocation(locationId: Int): VenueLocation? =
                APIVenueService.venueLocations?.firstOrNull { it.locationId == locationId }
    }
}
