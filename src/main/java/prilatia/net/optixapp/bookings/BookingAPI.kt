/*
 * Fetches a workspace's bookings for one calendar day. The day's bounds are worked out in the
 * given time zone and sent as epoch seconds, with the session's access token and the current venue
 * id, both read anew on each call.
 */
package prilatia.net.optixapp.bookings

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import java.util.Calendar
import java.util.TimeZone
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.VenueManager
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The bookings' REST calls. */
class BookingAPI(retrofit: Retrofit, app: PrilatiaApplication, private val auth: AuthManager, private val venueManager: VenueManager) {

    /**
     * The token goes as a header named access_token; the venue and the day's bounds go as query
     * parameters.
     */
    private interface Api {
        @GET("bookings/workspace/{workspaceId}/")
        fun getBookingsForWorkspace(@Header("access_token") token: String,
                                    @Path("workspaceId") workspaceId: Int,
                                    @Query("venue_id") venueId: Int,
                                    @Query("start") start: Int,
                                    @Query("end") end: Int): Single<RetrofitResponse<List<WorkspaceBooking>>>
    }

    /** A booking of a workspace, as the day scheduler shows it (start and end in epoch seconds). */
    class WorkspaceBooking(@SerializedName("booking_id") val bookingId: Int, val start: Int, val end: Int, val title: String?)

    private val api = retrofit.create(Api::class.java)

    /** The workspace's bookings that overlap the day (in timeZone) of timestampInSecond. */
    fun getBookingsForWorkspace(workspace: Int, timestampInSecond: Int, timeZone: TimeZone): Single<List<WorkspaceBooking>> {
        /**
         * Truncates to midnight in timeZone: in UTC, timestamp 90000 gives start 86400 and end
         * 172800.
         */
        val day = Calendar.getInstance(timeZone).apply {
            // Multiplying by a Long keeps the milliseconds from overflowing Int, which current
            // epoch seconds times 1000 would.
            timeInMillis = timestampInSecond * 1000L
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = (day.timeInMillis / 1000).toInt()
        /**
         * Adding a calendar day, not 86400 seconds, keeps the end at the next midnight on days of
         * 23 or 25 hours.
         */
        day.add(Calendar.DAY_OF_MONTH, 1)
        return api.getBookingsForWorkspace(auth.accessToken(), workspace, venueManager.venueId, start, (day.timeInMillis / 1000).toInt())
                .unwrap().onNewThread()
    }
}
