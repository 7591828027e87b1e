package prilatia.net.optixapp.notifications

/**
 * A push from the server, as its FCM data payload gives it (venue_id, title, body, type, location_id,
 * badge; -1 for an id it lacks): a feed post's (post_id), a booking's (booking_id, availability in
 * minutes), one that links to a page (link, on_click_type), or a plain one.
 */
open class PushMessage(
    val venueId: Int,
    val title: String?,
    val body: String?,
    val type: String?,
    val locationId: Int,
    val badge: Int
) {
    /**
     * For pushes that carry no location: the location id is then -1.
     */
    constructor(venueId: Int, title: String?, body: String?, type: String?, badge: Int) : this(venueId, title, body, type, -1, badge)

    companion object {
        fun fromFCMDataPayload(data: Map<String, String>): PushMessage {
            // A missing or non-numeric venue or location id becomes -1, and a missing or
            // non-numeric badge becomes 0.
            val venueId = data["venue_id"]?.toIntOrNull() ?: -1
            val locationId = data["location_id"]?.toIntOrNull() ?: -1
            val badge = data["badge"]?.toIntOrNull() ?: 0
            val (title, body, type) = Triple(data["title"], data["body"], data["type"])
            // The order decides the type: a payload with both post_id and booking_id becomes a
            // feed push, and link is looked at only when neither is there.
            return when {
                data.containsKey("post_id") -> FeedPushMessage(venueId, title, body, type, data.getValue("post_id"), badge)
                data.containsKey("booking_id") -> BookingPushMessage(venueId, title, body, type, locationId, badge,
                    data["booking_id"]?.toIntOrNull() ?: -1, data["availability"]?.toIntOrNull() ?: 0)
                // Missing title, body and type become empty strings here, and the location id is
                // not passed on.
                data.containsKey("link") -> GenericPushMessage(venueId, title ?: "", body ?: "", type ?: "", badge, data["on_click_type"], data["link"])
                else -> PushMessage(venueId, title, body, type, locationId, badge)
            }
        }
    }
}

/** A push about a feed post. */
class FeedPushMessage(venueId: Int, title: String?, body: String?, type: String?, postId: String, badge: Int) :
    PushMessage(venueId, title, body, type, badge) {
    /**
     * A post id that is not a number becomes -1.
     */
    val postId = postId.toIntOrNull() ?: -1
}

/** A push about a booking, with how many minutes its workspace stays free after it. */
class BookingPushMessage(venueId: Int, title: String?, body: String?, type: String?, locationId: Int, badge: Int,
                         val bookingId: Int, private val availableMinutes: Int) : PushMessage(venueId, title, body, type, locationId, badge) {
    fun getAvailabilityInMin() = availableMinutes
}

/** The push types that carry actions: a booking's reminder and the check-in reminder offer check-in, a booking ending offers more time. */
object PushTypes {
    const val CHAT_MESSAGE = "chat_message"

    /**
     * A null type matches neither, so it carries no action.
     */
    fun hasCheckInAction(type: String?) = type == "booking_reminder" || type == "check_in_reminder"

    fun hasBookingEndingAction(type: String?) = type == "booking_ending"
}
