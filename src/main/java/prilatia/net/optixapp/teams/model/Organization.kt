package prilatia.net.optixapp.teams.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** A team (an organization of members at the venue). */
data class Organization(
    @Expose @SerializedName("organization_id") val organizationId: Int,
    @Expose @SerializedName("name") val name: String
) {
    /**
     * getInt and getString throw JSONException when a key is missing or has the wrong type.
     */
    constructor(json: JSONObject) : this(json.getInt("organization_id"), json.getString("name"))
}
