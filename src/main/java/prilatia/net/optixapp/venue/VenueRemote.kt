/*
 * Makes the venue's server requests and returns each as a Single. REST calls through a Retrofit
 * interface are unwrapped to their payload and subscribed on a new thread. GraphQL queries go
 * through Apollo, and each is scoped to the venue id that VenueManager holds. The single helper
 * turns an Apollo answer into a value or an error, so every GraphQL method fails in the same way
 * when the server reports errors or sends no data.
 */
package prilatia.net.optixapp.venue

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import prilatia.net.optixapp.AppCanvasesQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.WorkspacesQuery
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.bookings.model.FilterSettings
import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.homepage.data.sections.toGroups
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.venueLocation.VenueLocation
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** VenueRepository's server calls: REST for the venue and a user's venues, GraphQL for the rest. */
class VenueRemote(private val app: PrilatiaApplication, retrofit: Retrofit, private val apollo: ApolloClient, private val venueManager: VenueManager) {

    private interface Api {
        /**
         * The paths are relative to the Retrofit base URL, and the scope asks the server to
         * include the locations and settings that VenueInfo reads.
         */
        @GET("venues/get/{venueId}/")
        fun getVenue(@Path("venueId") venueId: Int, @Query("scope") scope: String): Single<RetrofitResponse<VenueInfo>>

        @GET("venues/user/")
        fun getUserVenues(@Query("email") email: String): Single<RetrofitResponse<List<UserVenue>>>

        /**
         * Sends the fields as a form body, so every value has to be a String.
         */
        @FormUrlEncoded
        @POST("issues/create/")
        fun reportIssue(@FieldMap fields: Map<String, String>): Single<RetrofitResponse<Boolean>>
    }

    /** The venue with its settings (what Specialities, Features and VenueSettings read) and its locations. */
    class VenueInfo : Venue() {
        val specialities: List<String> = emptyList()
        val features: List<String> = emptyList()
        @SerializedName("member_tracking_level") val memberTrackingLevel: Int = 1
        @SerializedName("payment_methods") val paymentMethods: Int = 0
        val locations: List<VenueLocation> = emptyList()
    }

    private val api = retrofit.create(Api::class.java)

    /**
     * Converted to a String each time it is read, because the GraphQL builders and the form fields
     * take string ids.
     */
    private val venueId get() = venueManager.venueId.toString()

    /** The data of a GraphQL answer; its first error, or an error when it has no data. */
    private fun <D, T> ApolloCall<D>.single(read: (D) -> T): Single<T> = Single.fromObservable(Rx2Apollo.from(this)).map {
        // The first GraphQL error wins, even when data came back with it. A throw inside map
        // reaches the subscriber as onError.
        it.errors?.firstOrNull()?.let { error -> throw GraphqlException.parseError(error) }
        read(it.data ?: throw GraphqlException.genericErrorMessage())
    }

    /**
     * onNewThread only subscribes on a new thread, so a caller that touches views must observe on
     * the main thread itself.
     */
    fun venue(): Single<VenueInfo> = api.getVenue(venueManager.venueId, "locations,settings").unwrap().onNewThread()

    fun userVenues(email: String): Single<List<UserVenue>> = api.getUserVenues(email).unwrap().onNewThread()

    /**
     * The form carries venue_id, location_id, resource_id, category and description.
     */
    fun reportIssue(locationId: Int, workspaceId: Int, category: String, description: String): Single<Boolean> = api.reportIssue(mapOf(
            "venue_id" to venueId, "location_id" to locationId.toString(), "resource_id" to workspaceId.toString(),
            "category" to category, "description" to description)).unwrap().onNewThread()

    fun workspaces(): Single<List<WorkspacesQuery.Data1>> =
            apollo.query(WorkspacesQuery.builder().organization_id(venueId).build()).single { it.resources().data() }

    /** The values the location's resources of the type take (type: Resource.BOOKING_TYPE_*), and the resource type's hours. */
    fun filters(locationId: Int, type: String, resourceTypeId: String?): Single<FilterSettings> {
        // Any type other than desk or room is sent as UNKNOWN.
        val bookedAs = when (type) {
            Resource.BOOKING_TYPE_DESK -> BookingAsType.DESK
            Resource.BOOKING_TYPE_ROOM -> BookingAsType.ROOM
            else -> BookingAsType.UNKNOWN
        }
        val query = ResourceFiltersQuery.builder().organization_id(venueId).location_id(locationId.toString())
                .booked_as(bookedAs).resource_type_id(resourceTypeId?.let { listOf(it) }).build()
        return apollo.query(query).single { data ->
            val filters = data.resourceFilters()
            // amenity_id arrives as a string and is parsed with AppUtil.parseStringToInt. A
            // missing image becomes an empty string.
            FilterSettings(filters.capacity(), filters.resource_type_groups().map { it.quantity() }, filters.price_hour(),
                    filters.amenities().map { Amenity(AppUtil.parseStringToInt(it.amenity_id()), it.name(), it.description(), it.image() ?: "") },
                    filters.time_slots(), filters.time_within_week_days())
        }
    }

    /**
     * The sections are turned into Groups for the signed-in user's id, which APIAuthService reads
     * from the app.
     */
    fun homeScreen(locationId: Int): Single<List<Group>> =
            apollo.query(HomeScreenQuery.builder().organization_id(venueId).location_id(locationId.toString()).build())
                    .single { it.homeScreen().toGroups(app, APIAuthService.getUserId(app)) }

    fun canvases(): Single<List<AppCanvasesQuery.AppCanvase>> =
            apollo.query(AppCanvasesQuery.builder().organization_id(venueId).build()).single { it.appCanvases() }
}
