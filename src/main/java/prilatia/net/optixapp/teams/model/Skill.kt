package prilatia.net.optixapp.teams.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A skill members can list on their profile. */
class Skill(
    @Expose @SerializedName("skill_id") val skillId: Int,
    @Expose @SerializedName("name") val name: String
)
