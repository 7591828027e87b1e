package prilatia.net.optixapp.user.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One entry of the member's activity timeline (a check-in, a booking, a plan…), newest first. */
class TimelineItem(
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("timestamp") val timestamp: Long
)
