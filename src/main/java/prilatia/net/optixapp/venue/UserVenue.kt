package prilatia.net.optixapp.venue

import com.google.gson.annotations.SerializedName

/** A venue a user belongs to or asked to join (requestedTimestamp: when, in epoch seconds; 0 when they did not ask). */
class UserVenue(
        @SerializedName("venue_id") val venueId: Int = 0,
        val name: String? = null,
        @SerializedName("requested_timestamp") val requestedTimestamp: Long = 0
)
