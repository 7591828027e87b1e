package prilatia.net.optixapp.user.survey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The venue's survey question for the member. */
class SurveyQuestion(
    @Expose @SerializedName("question_id") val questionId: Int,
    @Expose @SerializedName("question") val question: String
)
