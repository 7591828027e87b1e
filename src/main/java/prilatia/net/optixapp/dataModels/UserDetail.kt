package prilatia.net.optixapp.dataModels

import org.json.JSONObject

/** A user's profile: the account's details and the extended profile (bio, picture). Edit and send back. */
class UserDetail(json: JSONObject) {
    /**
     * Missing fields read as 0 or ""; only the var fields are meant to be edited.
     */
    val userId = json.optInt("user_id")
    var firstname: String = json.optString("name")
    var lastname: String = json.optString("surname")
    val email: String = json.optString("email")
    var phone: String = json.optString("phone")
    var city: String = json.optString("city")
    var company: String = json.optString("company")
    var title: String = json.optString("title")
    var bio: String = json.optString("bio")
    /** The profile picture's address on the server, "" when none. */
    val image: String = json.optString("image")
}
