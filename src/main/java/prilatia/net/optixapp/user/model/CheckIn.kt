package prilatia.net.optixapp.user.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The member's check-in at a location; costMessage tells what checking in would cost. */
data class CheckIn(
    @Expose @SerializedName("location_id") val locationId: Int,
    @Expose @SerializedName("checked_in") val checkedIn: Boolean,
    val costMessage: String? = null
)
