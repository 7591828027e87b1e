@file:JvmName("RxExtensions")
package prilatia.net.optixapp.utilities.rx

import android.util.Log
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.dataModels.exceptions.UnauthorizedException
import prilatia.net.optixapp.utilities.Optional
import retrofit2.HttpException

/** Work on the io scheduler, results on the main thread. */
fun <T> Single<T>.withDefaultThreading(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Same as the Single version.
 */
fun <T> Flowable<T>.withDefaultThreading(): Flowable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Work on a new thread; results stay on it. */
fun <T> Single<T>.onNewThread(): Single<T> = subscribeOn(Schedulers.newThread())

fun <T> Flowable<T>.onNewThread(): Flowable<T> = subscribeOn(Schedulers.newThread())

fun <T> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

/** Logs an error on its way down (tag "rx"); the error still reaches the subscriber. */
fun <T> Flowable<T>.logErrors(): Flowable<T> = doOnError { Log.e("rx", "Stream failed", it) }

/** The present values only; an empty Optional is skipped. */
fun <T> Flowable<Optional<T>>.getOrEmpty(): Flowable<T> = filter { it.isPresent }.map { it.get() }

/** The payload of a REST answer; an error status becomes ApiRequestException (401: UnauthorizedException). */
fun <T> Single<RetrofitResponse<T>>.unwrap(): Single<T> =
    apiErrors().map { it.response ?: throw ApiRequestException(204, "Empty response", "The server sent no data.") }

/** The payload of a REST answer as a JSON object (an empty one when the payload is null). */
fun Single<ResponseBody>.convertToJson(): Single<JSONObject> = payload().map { it as? JSONObject ?: JSONObject() }

/**
 * A payload that is not a JSON array, null included, fails the Single with ClassCastException.
 */
fun Single<ResponseBody>.convertToJsonArray(): Single<JSONArray> = payload().map { it as JSONArray }

/**
 * Only JSON true gives true; false, null or any other value gives false.
 */
fun Single<ResponseBody>.convertToBoolean(): Single<Boolean> = payload().map { it == true }

/**
 * Reads the whole body and closes it. The payload is under "response", and an absent or null one
 * becomes JSONObject.NULL.
 */
private fun Single<ResponseBody>.payload(): Single<Any> =
    apiErrors().map { body -> JSONObject(body.use { it.string() }).opt("response") ?: JSONObject.NULL }

/**
 * Only HttpException is turned into an ApiRequestException; network and parsing errors pass
 * unchanged.
 */
private fun <T> Single<T>.apiErrors(): Single<T> = onErrorResumeNext { error: Throwable ->
    Single.error(if (error is HttpException) error.toApiRequestException() else error)
}

/** The server's error body is {"code", "message", "detail"}. */
private fun HttpException.toApiRequestException(): ApiRequestException {
    // 401 is turned into UnauthorizedException before the body is read.
    if (code() == 401) return UnauthorizedException()
    // A missing or non-JSON error body gives an empty object, so the fallbacks below apply.
    val json = try { JSONObject(response()?.errorBody()?.string().orEmpty()) } catch (e: Exception) { JSONObject() }
    // Missing fields fall back to the HTTP status and message, so a 500 with no body gives code
    // 500.
    return ApiRequestException(json.optInt("code", code()), json.optString("message", message()), json.optString("detail"))
}
