package prilatia.net.optixapp.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The server's REST answer: {"response": payload}. Errors come as an HTTP error status instead. */
class RetrofitResponse<T>(@Expose @SerializedName("response") val response: T?)
