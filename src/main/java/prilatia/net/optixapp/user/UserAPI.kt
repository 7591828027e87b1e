/*
 * Wraps the backend's user-facing REST endpoints: device registration, surveys, check-ins,
 * timeline, notifications, organizations, custom properties, skills, member lookup and signup.
 * Each public method builds a form or query map from its arguments plus shared state read at call
 * time (the access token and login flag from auth, the venue id from venueManager). It then calls
 * the matching method of the Retrofit-generated Api and shapes the reply into models with the rx
 * helpers. Check-in calls chain the raw reply through withLocationId and, for cancel or a
 * not-checked-in status, withCheckInCosts. Errors of type ApiRequestException are sent to
 * analytics before they reach the subscriber.
 */
package prilatia.net.optixapp.user

import android.graphics.Bitmap

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.PropertyDisplayGroup
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.dataModels.exceptions.UnauthorizedException
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.teams.model.Skill
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.user.model.CheckInCost
import prilatia.net.optixapp.user.model.TimelineItem
import prilatia.net.optixapp.user.model.UserNotification
import prilatia.net.optixapp.user.survey.SurveyQuestion
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.convertToBoolean
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.convertToJsonArray
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * Implements UserRemoteDataStore on top of a single Retrofit instance. Auth state and venue id are
 * not cached: every request reads them fresh from auth and venueManager.
 */
class UserAPI(
    val retrofit: Retrofit,
    private val app: PrilatiaApplication,
    private val auth: AuthManager,
    private val venueManager: VenueManager
) : UserRemoteDataStore {

    /**
     * The Retrofit proxy is built once per UserAPI, and every endpoint call in this class goes
     * through it.
     */
    private val api = retrofit.create(Api::class.java)
    /**
     * Getter, so each read returns whatever APIVenueService.venue holds at that moment. It may be
     * null, and withCheckInCosts reads only its currency symbol.
     */
    private val venue get() = APIVenueService.venue
    /**
     * Read on every access, so a venue switch in venueManager affects later requests without
     * rebuilding this object.
     */
    private val venueId get() = venueManager.venueId

    override fun updateDeviceInformation(info: DeviceInformation): Single<Boolean> {
        // Values are typed Any because the map goes straight into a @FieldMap, where Retrofit
        // turns each value into a form string.
        val params = hashMapOf<String, Any>(
            "user_id" to auth.userId(),
            "venue_id" to venueManager.venueId,
            "device_id" to info.deviceId,
            "device_type_id" to info.deviceTypeId,
            "push_notification_token" to info.pushToken,
            "model" to info.model,
            "os_version" to info.osVersion,
            "app_version" to info.appVersion,
            "build" to info.appBuild,
            "package_name" to info.packageName
        )

        // A locationStatus of -1 leaves the "location" field out of the form. For example, -1
        // sends no location, while 0 or 2 are sent as given.
        if (info.locationStatus != -1)
            params["location"] = info.locationStatus

        // Gives true only for an HTTP 2xx status, and the body is ignored. A network failure
        // errors the Single instead of emitting false.
        return api.storeDevice(auth.accessToken(), params)
                .map { response -> response.isSuccessful }
    }

    override fun obtainSurveyQuestion(): Maybe<SurveyQuestion> {
        // When nobody is logged in, this errors at once and no request is made.
        if (!auth.isLoggedIn) return Maybe.error(UnauthorizedException())

        // The filter drops replies that lack the response wrapper or the question, so the Maybe
        // completes empty rather than erroring. The !! in map relies on that filter having passed.
        return api.getSurveyQuestion(auth.accessToken(), venueManager.venueId)
                .filter { it.response?.question != null }
                .map { it.response!!.question!! }
    }

    override fun answerSurveyQuestion(
        question: SurveyQuestion,
        answer1: String,
        answer2: String,
        declined: Boolean
    ): Single<Boolean> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        // app_version joins version and build, such as "2.3 (45)". The declined flag goes as 1 or
        // 0.
        val params = hashMapOf<String, Any>(
            "question_id" to question.questionId,
            "venue_id" to venueManager.venueId,
            "device_id" to DeviceMetrics.getDeviceID(app),
            "app_version" to DeviceInformation(app).run { "$appVersion ($appBuild)" },
            "answer1" to answer1,
            "answer2" to answer2,
            "declined" to if (declined) 1 else 0
        )

        // As with device storage, success means an HTTP 2xx status, not any field of the body.
        return api.answerSurveyQuestion(auth.accessToken(), params)
                .map { response -> response.isSuccessful }
    }

    override fun checkIn(locationId: Int): Single<CheckIn> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        // The create call sends confirmed=1 through the Api default. The returned CheckIn then
        // gets the requested location id stamped on it. doOnError only records the failure, and
        // the error still reaches the subscriber.
        return api.checkIn(auth.accessToken(), locationId).unwrap()
                .withLocationId(locationId)
                .onNewThread()
                .doOnError {
                    // Only ApiRequestException carries code, message and detail for analytics.
                    // Other errors, such as network failures, pass through untracked.
                    if (it is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app, "Check In Failed",
                            hashMapOf("location" to locationId.toString()),
                            it.code, it.errorMessage, it.detail)
                    }
                }
    }

    override fun checkOut(locationId: Int): Single<CheckIn> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        // After cancelling, the costs are fetched. If validation fails, the checkOut Single fails
        // too, and both "Check In Validate Failed" and "Check In Cancel Failed" are tracked,
        // because the inner error flows through this outer doOnError.
        return api.cancelCheckIn(auth.accessToken(), locationId).unwrap()
                .withLocationId(locationId)
                .onNewThread()
                .flatMap { it.withCheckInCosts() }
                .doOnError {
                    if (it is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app, "Check In Cancel Failed",
                            hashMapOf("location" to locationId.toString()),
                            it.code, it.errorMessage, it.detail)
                    }
                }
    }

    override fun checkInStatus(locationId: Int): Single<CheckIn> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        return api.checkInStatus(auth.accessToken(), locationId).unwrap()
                .withLocationId(locationId)
                .flatMap {
                    // Costs are looked up only when the member is not checked in. For example,
                    // checkedIn=true returns the status unchanged, while false adds a cost message
                    // through the validate endpoint.
                    if (!it.checkedIn) it.withCheckInCosts() else Single.just(it)
                }
                .onNewThread()
                .doOnError {
                    if (it is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app, "Get Check In Status Failed",
                            hashMapOf("location" to locationId.toString()),
                            it.code, it.errorMessage, it.detail)
                    }
                }
    }

    /**
     * Extension on CheckIn that uses the receiver's locationId and checkedIn. It calls the
     * validate endpoint and returns a new CheckIn carrying a cost message, tracking a success
     * event before building it.
     */
    private fun CheckIn.withCheckInCosts(): Single<CheckIn> {
        return api.verifyCheckIn(auth.accessToken(), locationId).unwrap()
                .map { cost ->
                    AmplitudeAnalytics.trackEvent(app, "Check In Validate Success",
                            hashMapOf("location" to locationId.toString()))
                    // Positional copy: the third parameter receives the formatted cost text. When
                    // venue is null, no currency symbol is passed to the formatter.
                    copy(locationId, checkedIn, cost.getCostMessage(app, venue?.currencySymbol ?: ""))
                }
                .onNewThread()
                .doOnError {
                    if (it is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app, "Check In Validate Failed",
                            hashMapOf("location" to locationId.toString()),
                            it.code, it.errorMessage, it.detail)
                    }
                }
    }

    override fun timelineItems(): Single<List<TimelineItem>> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        // The member id comes from APIAuthService and is sent as a string query value. The
        // timeline is copied into a new list with toList.
        return api.timelineItems(auth.accessToken(), APIAuthService.getMemberId(app).toString()).unwrap()
                .map { response -> response.timeline.toList() }
    }

    override fun getUserUpdates(deviceId: String): Single<UserNotification> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())

        val location = VenueLocation.getSelectedVenueLocation(app)
        // Without a selected venue location, the id falls back to -1.
        val locationId = location?.locationId ?: -1
        val params = hashMapOf<String, String>("device_id" to deviceId)
        // Only positive ids are sent. A location id of 0 or -1 leaves location_id out, so the
        // request carries just device_id.
        if (locationId > 0) params["location_id"] = locationId.toString()

        return api.getUserNotifications(auth.accessToken(), params).unwrap()
    }

    override fun getOrganization(teamId: String): Single<Organization> {
        if (!auth.isLoggedIn) return Single.error(UnauthorizedException())
        // The team id goes into the URL path, while the venue id is sent as a string query value.
        return api.getOrganization(auth.accessToken(), teamId, venueId.toString()).unwrap()
                .onNewThread()
    }

    // Retrofit refuses the wildcard types Kotlin writes for Map<String, Any> parameters.
    @JvmSuppressWildcards
    interface Api {
        /**
         * Every endpoint except signup and registration takes the token in an "access_token"
         * header rather than a field.
         */
        @FormUrlEncoded
        @POST("users/devices/store/")
        fun storeDevice(@Header("access_token") token: String,
                        @FieldMap params: Map<String, Any>): Single<Response<ResponseBody>>

        @GET("surveys/getQuestion/")
        fun getSurveyQuestion(@Header("access_token") token: String,
                              @Query("venue_id") venueId: Int): Single<SurveyQuestionResponse>

        @FormUrlEncoded
        @POST("surveys/addAnswer/")
        fun answerSurveyQuestion(@Header("access_token") token: String,
                                 @FieldMap params: Map<String, Any>): Single<Response<ResponseBody>>

        /**
         * confirmed defaults to 1, and checkIn never overrides it, so every check-in from this
         * class is sent as confirmed.
         */
        @FormUrlEncoded
        @POST("members/checkin/create/")
        fun checkIn(@Header("access_token") token: String,
                    @Field("location_id") locationId: Int,
                    @Field("confirmed") confirmed: Int = 1): Single<RetrofitResponse<CheckIn>>

        @FormUrlEncoded
        @POST("members/checkin/cancel/")
        fun cancelCheckIn(@Header("access_token") token: String,
                          @Field("location_id") locationId: Int): Single<RetrofitResponse<CheckIn>>

        @GET("members/checkin/status/")
        fun checkInStatus(@Header("access_token") token: String,
                          @Query("location_id") locationId: Int): Single<RetrofitResponse<CheckIn>>

        /**
         * Returns the CheckInCost that withCheckInCosts turns into the message copied into a
         * CheckIn.
         */
        @FormUrlEncoded
        @POST("members/checkin/validate/")
        fun verifyCheckIn(
            @Header("access_token") token: String,
            @Field("location_id") locationId: Int
        ): Single<RetrofitResponse<CheckInCost>>

        @GET("members/mobile/timeline/")
        fun timelineItems(@Header("access_token") token: String,
                          @Query("member_id") memberId: String): Single<RetrofitResponse<TimelineResponse>>

        // Notifications
        @GET("other/getNotifications/")
        fun getUserNotifications(
            @Header("access_token") token: String,
            @QueryMap values: HashMap<String, String>
        ): Single<RetrofitResponse<UserNotification>>

        // Organization / Team
        @GET("organizations/get/{id}")
        fun getOrganization(@Header("access_token") token: String,
                            @Path("id") teamId: String,
                            @Query("venue_id") venueId: String): Single<RetrofitResponse<Organization>>

        // Custom Properties
        @GET("properties/display/")
        fun getCustomPropertyDisplayGroups(
            @Header("access_token") token: String,
            @QueryMap values: HashMap<String, String>
        ): Single<RetrofitResponse<List<PropertyDisplayGroup>>>

        @GET("properties/values/")
        fun getCustomPropertyGroups(
            @Header("access_token") token: String,
            @QueryMap values: HashMap<String, String>
        ): Single<RetrofitResponse<List<PropertyGroup>>>

        /**
         * Returns the raw body, which setCustomProperty converts to a Boolean.
         */
        @FormUrlEncoded
        @POST("properties/saveValue/")
        fun setCustomProperty(
            @Header("access_token") token: String,
            @FieldMap params: Map<String, Any>
        ): Single<ResponseBody>

        // Skills
        @GET("users/availableSkills")
        fun searchUserSkills(
            @Header("access_token") token: String,
            @Header("Accept-Language") language: String,
            @QueryMap params: Map<String, String>
        ): Single<RetrofitResponse<List<Skill>>>

        // Member Exists
        @FormUrlEncoded
        @POST("members/mobile/exists")
        fun getMemberExistsByEmail(
            @Header("access_token") token: String,
            @FieldMap params: Map<String, Any>
        ): Single<RetrofitResponse<Boolean>>

        // Custom terms
        @FormUrlEncoded
        @POST("members/terms/agree")
        fun agreeToCustomTerms(
            @Header("access_token") token: String,
            @FieldMap params: Map<String, Any>
        ): Single<RetrofitResponse<Boolean>>

        // Search member
        @GET("members/")
        fun searchMember(
            @Header("access_token") token: String,
            @QueryMap values: HashMap<String, String>
        ): Single<ResponseBody>

        /**
         * Signup and registration completion send no access token header, unlike the other
         * endpoints.
         */
        @FormUrlEncoded
        @POST("users/registration/signup/")
        fun signupUser(
            @FieldMap params: Map<String, Any>
        ): Single<ResponseBody>

        @FormUrlEncoded
        @POST("users/registration/complete/")
        fun completeRegistration(
            @FieldMap params: Map<String, Any>
        ): Single<ResponseBody>

        /**
         * scope selects which related data the member reply embeds. getMember passes an empty
         * scope for the short form.
         */
        @GET("members/get/{id}")
        fun getMember(
            @Header("access_token") token: String,
            @Path("id") memberId: String,
            @Query("scope") scope: String
        ): Single<ResponseBody>
    }

    /**
     * Gson target for the timeline payload. timelineItems reads only the timeline list, which
     * defaults to empty.
     */
    data class TimelineResponse(
        @Expose val timeline: List<TimelineItem> = ArrayList()
    )

    /**
     * Mirrors a reply shaped as {"response": {"question": ...}}. Either level may be null, which
     * obtainSurveyQuestion filters out.
     */
    class SurveyQuestionResponse(
        @Expose @SerializedName("response") val response: Wrapper?) {

        class Wrapper(
            @Expose @SerializedName("question") val question: SurveyQuestion?) {
        }
    }

    /**
     * Positional copy replaces only the location id and keeps checkedIn. Other fields keep the
     * values they had in the parsed reply.
     */
    private fun Single<CheckIn>.withLocationId(locationId: Int): Single<CheckIn> {
        return map { it.copy(locationId, it.checkedIn) }
    }

    override fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> {
        TODO("not implemented")
    }

    /**
     * No login check here. Only members with status "1" in the current venue are requested.
     */
    override fun searchMember(search: String): Flowable<ArrayList<User>> {

        val params = hashMapOf<String, String>(
            "venue_id" to venueId.toString(),
            "search" to search,
            "status" to "1"
        )

        return api.searchMember(auth.accessToken(), params)
            .convertToJsonArray()
            .map { jsonArray ->
                val users = ArrayList<User>()
                // Builds one User per JSON object, in array order. An empty array gives an empty
                // list.
                for (index in 0 until jsonArray.length()) {
                    users.add(User(jsonArray.getJSONObject(index)))
                }
                users
            }
            .toFlowable()
            .onNewThread()
    }

    override fun getUserDetail(userId: Int): Flowable<UserDetail> {
        TODO("not implemented")
    }

    override fun getUserByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> {
        TODO("not implemented")
    }

    override fun loginWithSocial(socialLoginUserInfo: SocialLoginUserInfo): Flowable<User> {
        TODO("not implemented")
    }

    override fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String): Flowable<Boolean> {
        TODO("not implemented")
    }

    override fun updateMember(memberId: Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member> {
        TODO("not implemented")
    }

    override fun getNotificationSettings(): Flowable<NotificationSettings> {
        TODO("not implemented")
    }

    override fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int> {
        TODO("not implemented")
    }

    override fun favoriteWorkspace(workspaceId: Int): Flowable<Boolean> {
        throw IllegalArgumentException("Not implemented yet!")
    }

    override fun unfavoriteWorkspace(workspaceId: Int): Flowable<Boolean> {
        throw IllegalArgumentException("Not implemented yet!")
    }

    override fun getMember(memberId: Int, includeFullInfo: Boolean): Flowable<Member> {

        // With full info, the scope asks for location, membership status, plans, organizations and
        // plan usage in one request.
        val scope = if (includeFullInfo) "primary_location,membership_status,member_plans,organizations,plan_usage" else ""

        return api.getMember(auth.accessToken(), memberId.toString(), scope)
                .convertToJson()
                .map { Member(it, venueManager.venueId) }
                .toFlowable()
                .onNewThread()
    }

    override fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean> {
        TODO("not implemented")
    }

    override fun setProfilePic(bitmap: Bitmap): Flowable<Boolean> {
        TODO("not implemented")
    }

    /**
     * Uses the venueId argument, which shadows the property.
     */
    override fun getCustomPropertyDisplayGroups(
        venueId: Int,
        referenceType: String,
        referenceId: Int,
        isPublic: Boolean
    ): Single<Optional<List<PropertyDisplayGroup>>> {
        // is_public goes as "1" or "0".
        val params = hashMapOf<String, String>(
            "venue_id" to venueId.toString(),
            "reference_type" to referenceType,
            "reference_id" to referenceId.toString(),
            "is_public" to if (isPublic) 1.toString() else 0.toString()
        )

        // Any error, whether HTTP, parse or network, becomes an empty Optional, so subscribers
        // never see onError. getCustomPropertyGroups, by contrast, passes errors through.
        return api.getCustomPropertyDisplayGroups(auth.accessToken(), params)
            .unwrap()
            .onNewThread()
            .map { Optional(it) }
            .onErrorReturn { Optional<List<PropertyDisplayGroup>>() }
    }

    override fun getCustomPropertyGroups(
        venueId: Int,
        referenceType: String,
        referenceId: Int,
        isPublic: Boolean,
        isRequired: Boolean?
    ): Single<List<PropertyGroup>> {
        val params = hashMapOf<String, String>(
            "venue_id" to venueId.toString(),
            "reference_type" to referenceType,
            "reference_id" to referenceId.toString(),
            "is_public" to if (isPublic) 1.toString() else 0.toString()
        )

        // required is sent only when given, and as "true" or "false". That encoding differs from
        // the "1"/"0" used for is_public.
        if (isRequired != null) params["required"] = isRequired.toString()

        return api.getCustomPropertyGroups(auth.accessToken(), params)
            .unwrap()
            .onNewThread()
    }

    override fun setCustomProperty(
        propertyId: Int,
        referenceId: Int,
        propertyOptionList: ArrayList<Int>,
        valueList: ArrayList<String>
    ): Single<Boolean> {
        // The form uses bracketed array keys, one group per value index.
        val params = hashMapOf<String, Any>()
        params["property_id"] = propertyId
        // Options are paired with values by index. With propertyId 7, referenceId 3, values
        // ["a","b"] and options [12], index 0 sends values[0][property_option_id]=12 and index 1
        // sends values[1][value]=b, because no option exists there.
        valueList.forEachIndexed { index: Int, string: String ->
            val propertyOptionId = propertyOptionList.getOrNull(index) ?: -1
            params["values[$index][property_id]"] = propertyId
            params["values[$index][reference_id]"] = referenceId
            // A missing or non-positive option id falls back to sending the text value instead.
            if (propertyOptionId > 0) params["values[$index][property_option_id]"] = propertyOptionId
            else params["values[$index][value]"] = string
        }

        return api.setCustomProperty(auth.accessToken(), params)
            .convertToBoolean()
    }

    override fun searchUserSkills(search: String, addSearch: Boolean): Single<List<Skill>> {

        // Limit the results to 20 items
        val params = hashMapOf(
            "search" to search,
            "only_used" to 1.toString(),
            "venue_id" to venueId.toString(),
            "limit" to 20.toString()
        )

        // The default locale is sent in its toString form, such as "en_US", as the Accept-Language
        // header.
        val locale = Locale.getDefault().toString()
        return api.searchUserSkills(auth.accessToken(), locale, params)
            .unwrap()
            .map { skills -> skills.toList() }
            .onNewThread()
    }

    /**
     * Uses the venueId argument, not the current venue, and makes no login check.
     */
    override fun getMemberExistsByEmail(venueId: Int, email: String): Single<Boolean> {
        val params = hashMapOf(
            "email" to email,
            "venue_id" to venueId.toString()
        )

        return api.getMemberExistsByEmail(auth.accessToken(), params)
            .unwrap()
            .onNewThread()
    }

    /**
     * Both ids are passed in by the caller rather than read from auth or venueManager.
     */
    override fun agreeToCustomTerms(venueId: Int, memberId: Int): Single<Boolean> {
        val params = hashMapOf(
            "member_id" to memberId.toString(),
            "venue_id" to venueId.toString()
        )

        return api.agreeToCustomTerms(auth.accessToken(), params)
            .unwrap()
            .onNewThread()
    }

    override fun signupUser(email: String, name: String, surname: String, password: String)
            : Single<User> {
        // Signup also sends status "1" and skip_verification_email "1" as form fields, and no
        // token.
        val params = hashMapOf<String, Any>(
            "email" to email,
            "name" to name,
            "surname" to surname,
            "password" to password,
            "status" to 1.toString(),
            "skip_verification_email" to 1.toString()
        )
        // The reply body is parsed as a JSON object and turned into a User. A body that fails to
        // parse errors the Single.
        return api.signupUser(params)
            .convertToJson()
            .map { json -> User(json) }
            .onNewThread()
    }

    override fun completeRegistration(email: String, name: String, surname: String, password: String)
            : Single<User> {
            // Same fields as signup but without the status and verification flags.
            val params = hashMapOf<String, Any>(
                "email" to email,
                "name" to name,
                "surname" to surname,
                "password" to password
        )
        return api.completeRegistration(params)
            .convertToJson()
            .map { json -> User(json) }
            .onNewThread()
    }
}
