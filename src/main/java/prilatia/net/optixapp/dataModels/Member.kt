package prilatia.net.optixapp.dataModels

import org.json.JSONObject
import prilatia.net.optixapp.teams.model.Organization

/**
 * A user's membership at a venue, as members/get sends it. The parts of the full info (primary
 * location, membership status, teams) are there only when they were asked for.
 */
class Member(json: JSONObject, val venueId: Int) {
    /**
     * optInt gives 0 for a missing field.
     */
    val memberId = json.optInt("member_id")
    val userId = json.optInt("user_id")
    val status = json.optInt("status")
    val anonymousTracking = json.optInt("anonymous_tracking")
    val listOnDirectory = json.optInt("list_on_directory")
    /** Whether the member accepted the venue's custom terms. */
    val termsAgreed = json.optBoolean("terms_agreed")
    /** -1 when there is none or it was not asked for. */
    val primaryLocationId = json.optJSONObject("primary_location")?.optInt("location_id", -1) ?: -1
    /**
     * null both when the field is JSON null and when it is missing.
     */
    val membershipStatus: String? = if (json.isNull("membership_status")) null else json.getString("membership_status")
    /**
     * Every entry must be an object; getJSONObject throws otherwise. A missing array gives no
     * teams.
     */
    val teams: List<Organization> = json.optJSONArray("organizations")?.let { array ->
        (0 until array.length()).map { Organization(array.getJSONObject(it)) }
    } ?: emptyList()
}
