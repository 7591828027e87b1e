/*
 * Declares the account calls made against the server, covering device information, surveys,
 * check-in, timeline, members, profile, notification settings, favorites, custom properties,
 * skills and sign-up. Calls return Single, Maybe or Flowable. UserRemoteDataStoreRxImpl implements
 * twelve of them, all Flowable, and rejects the rest.
 */
package prilatia.net.optixapp.user

import android.graphics.Bitmap
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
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

/** The server's side of the user's account: UserAPI, and the older UserRemoteDataStoreRxImpl. */
interface UserRemoteDataStore {
    fun updateDeviceInformation(info: DeviceInformation): Single<Boolean>
    /**
     * Returns a Maybe, so the call can complete without any question.
     */
    fun obtainSurveyQuestion(): Maybe<SurveyQuestion>
    fun answerSurveyQuestion(question: SurveyQuestion, answer1: String, answer2: String, declined: Boolean): Single<Boolean>
    /**
     * checkIn, checkOut and checkInStatus all take a location id and answer with a CheckIn.
     */
    fun checkIn(locationId: Int): Single<CheckIn>
    fun checkOut(locationId: Int): Single<CheckIn>
    fun checkInStatus(locationId: Int): Single<CheckIn>
    fun timelineItems(): Single<List<TimelineItem>>
    fun getUserUpdates(deviceId: String): Single<UserNotification>
    /**
     * Takes the team id as a String, while UserLocalDataStore.getOrganization takes an Int, so
     * callers using both convert it.
     */
    fun getOrganization(teamId: String): Single<Organization>
    /**
     * In UserRemoteDataStoreRxImpl, the LoginUserStatus passed in is filled in and emitted back,
     * rather than a new one.
     */
    fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus>
    fun searchMember(search: String): Flowable<ArrayList<User>>
    fun getUserDetail(userId: Int): Flowable<UserDetail>
    fun getUserByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus>
    fun loginWithSocial(socialLoginUserInfo: SocialLoginUserInfo): Flowable<User>
    fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String): Flowable<Boolean>
    /**
     * In UserRemoteDataStoreRxImpl, the three Int settings are sent under status,
     * anonymous_tracking and list_on_directory, next to member_id.
     */
    fun updateMember(memberId: Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member>
    fun getNotificationSettings(): Flowable<NotificationSettings>
    /**
     * In UserRemoteDataStoreRxImpl, this emits the notification type id reported back, not the new
     * status.
     */
    fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int>
    fun favoriteWorkspace(workspaceId: Int): Flowable<Boolean>
    fun unfavoriteWorkspace(workspaceId: Int): Flowable<Boolean>
    fun getMember(memberId: Int, includeFullInfo: Boolean): Flowable<Member>
    fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean>
    /**
     * UserRemoteDataStoreRxImpl sends the bitmap as a quality-90 JPEG in unwrapped Base64.
     */
    fun setProfilePic(bitmap: Bitmap): Flowable<Boolean>
    /**
     * The list comes wrapped in Optional, unlike the plain list from getCustomPropertyGroups.
     */
    fun getCustomPropertyDisplayGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean): Single<Optional<List<PropertyDisplayGroup>>>
    /**
     * isRequired is the only nullable parameter in this interface.
     */
    fun getCustomPropertyGroups(venueId: Int, referenceType: String, referenceId: Int, isPublic: Boolean, isRequired: Boolean?): Single<List<PropertyGroup>>
    fun setCustomProperty(propertyId: Int, referenceId: Int, propertyOptionList: ArrayList<Int>, valueList: ArrayList<String>): Single<Boolean>
    fun searchUserSkills(search: String, addSearch: Boolean): Single<List<Skill>>
    fun getMemberExistsByEmail(venueId: Int, email: String): Single<Boolean>
    fun agreeToCustomTerms(venueId: Int, memberId: Int): Single<Boolean>
    /**
     * signupUser and completeRegistration take the same four strings, and both answer with a User.
     */
    fun signupUser(email: String, name: String, surname: String, password: String): Single<User>
    fun completeRegistration(email: String, name: String, surname: String, password: String): Single<User>
}
