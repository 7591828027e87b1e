/*
 * Implements the Flowable account calls of UserRemoteDataStore over APIUserService's api and
 * APIAuthService. Each implemented call maps a one-shot response through convertToJson,
 * convertToBoolean or a model constructor and ends with toFlowable, so subscribers get at most one
 * item. The other nineteen calls go to unsupported, whose Nothing return type means they never
 * return a stream.
 */
package prilatia.net.optixapp.user

import android.graphics.Bitmap
import android.util.Base64
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.PropertyDisplayGroup
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.teams.model.Skill
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.user.model.TimelineItem
import prilatia.net.optixapp.user.model.UserNotification
import prilatia.net.optixapp.user.survey.SurveyQuestion
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.convertToBoolean
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.unsupported
import java.io.ByteArrayOutputStream

/**
 * The older store: the account calls that still go through APIUserService and APIAuthService.
 * The calls UserAPI serves are not offered here.
 */
class UserRemoteDataStoreRxImpl(private val userService: APIUserService, private val authService: APIAuthService) : UserRemoteDataStore {
    /**
     * A getter, so userService.api is read on every call rather than once at construction.
     */
    private val api get() = userService.api

    /**
     * LoginUserStatus.Status.valueOf throws IllegalArgumentException for a string that names no
     * constant, which fails the stream. The caller's object is changed in place and then returned.
     */
    override fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> =
        authService.getUserStatusByEmail(email).map {
            loginUserStatus.status = LoginUserStatus.Status.valueOf(it)
            loginUserStatus
        }.toFlowable()

    override fun getUserByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> =
        authService.getUserByEmail(email).map {
            loginUserStatus.user = it
            loginUserStatus
        }.toFlowable()

    override fun loginWithSocial(socialLoginUserInfo: SocialLoginUserInfo): Flowable<User> =
        authService.loginWithSocial(socialLoginUserInfo).toFlowable()

    /**
     * The converted response is handed whole to UserDetail's constructor.
     */
    override fun getUserDetail(userId: Int): Flowable<UserDetail> =
        api.getUserDetail(userId).convertToJson().map { UserDetail(it) }.toFlowable()

    override fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String): Flowable<Boolean> =
        api.updateUserInfo(mapOf("name" to firstname, "surname" to lastname, "city" to city, "phone" to phone, "company" to company, "title" to title))
            .convertToBoolean().toFlowable()

    override fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean> = with(userDetail) {
        // Sends the same keys as updateUserInfo plus bio, all read from userDetail's properties.
        api.updateExtendedUserProfile(mapOf("name" to firstname, "surname" to lastname, "city" to city, "phone" to phone,
            "company" to company, "title" to title, "bio" to bio)).convertToBoolean().toFlowable()
    }

    override fun setProfilePic(bitmap: Bitmap): Flowable<Boolean> {
        // Compresses to JPEG at quality 90 in memory, then Base64-encodes with NO_WRAP so the
        // string has no line breaks. Both steps run on the calling thread when this method is
        // called, before anyone subscribes.
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        return api.setProfilePic(Base64.encodeToString(jpeg, Base64.NO_WRAP)).convertToBoolean().toFlowable()
    }

    override fun updateMember(memberId: Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member> =
        api.updateMember(mapOf("member_id" to memberId, "status" to memberStatus, "anonymous_tracking" to anonymousTracking, "list_on_directory" to listOnDirectory))
            .convertToJson().map { Member(it, it.getInt("organization_id")) }.toFlowable()

    override fun getNotificationSettings(): Flowable<NotificationSettings> =
        api.getNotificationSettings().convertToJson().map { NotificationSettings(it) }.toFlowable()

    /** Gives the type id whose setting the server changed. */
    override fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int> =
        api.updateNotificationSettings(notificationTypeId, if (status == NotificationSettingItem.NotificationStatus.ON) 1 else 0)
            .convertToJson().map { it.getInt("notification_type_id") }.toFlowable()

    /**
     * favoriteWorkspace and unfavoriteWorkspace differ only in the api method called, and each
     * emits one Boolean.
     */
    override fun favoriteWorkspace(workspaceId: Int): Flowable<Boolean> = api.favoriteWorkspace(workspaceId).convertToBoolean().toFlowable()

    override fun unfavoriteWorkspace(workspaceId: Int): Flowable<Boolean> = api.unfavoriteWorkspace(workspaceId).convertToBoolean().toFlowable()

    /**
     * The Nothing return type lets one helper serve every rejected override, whatever stream type
     * it declares.
     */
    private fun served(): Nothing = unsupported("Served by UserAPI")

    /**
     * These nineteen calls reach unsupported as soon as they are invoked, so whatever it raises
     * hits the caller directly rather than arriving as an error on a stream.
     */
    override fun updateDeviceInformation(info: DeviceInformation): Single<Boolean> = served()
    override fun obtainSurveyQuestion(): Maybe<SurveyQuestion> = served()
    override fun answerSurveyQuestion(question: SurveyQuestion, answer1: String, answer2: String, declined: Boolean): Single<Boolean> = served()
    override fun checkIn(locationId: Int): Single<CheckIn> = served()
    override fun checkOut(locationId: Int): Single<CheckIn> = served()
    override fun checkInStatus(locationId: Int): Single<CheckIn> = served()
    override fun timelineItems(): Single<List<TimelineItem>> = served()
    override fun getUserUpdates(deviceId: String): Single<UserNotification> = served()
    override fun getOrganization(teamId: String): Single<Organization> = served()
    override fun searchMember(search: String): Flowable<ArrayList<User>> = served()
    override fun getMember(memberId: Int, includeFullInfo: Boolean): Flowable<Member> = served()
    override fun getCustomPropertyDisplayGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean): Single<Optional<List<PropertyDisplayGroup>>> = served()
    override fun getCustomPropertyGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean, isRequired: Boolean?): Single<List<PropertyGroup>> = served()
    override fun setCustomProperty(propertyId: Int, referenceId: Int, propertyOptionList: ArrayList<Int>, valueList: ArrayList<String>): Single<Boolean> = served()
    override fun searchUserSkills(search: String, addSearch: Boolean): Single<List<Skill>> = served()
    override fun getMemberExistsByEmail(venueId: Int, email: String): Single<Boolean> = served()
    override fun agreeToCustomTerms(venueId: Int, memberId: Int): Single<Boolean> = served()
    override fun signupUser(email: String, name: String, surname: String, password: String): Single<User> = served()
    override fun completeRegistration(email: String, name: String, surname: String, password: String): Single<User> = served()
}
