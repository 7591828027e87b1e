package prilatia.net.optixapp.user.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The notifications waiting for this device's user, and the badge count to show. */
class UserNotification(
    @Expose @SerializedName("badge") val badge: Int,
    @Expose @SerializedName("notifications") val notifications: List<String>
)
