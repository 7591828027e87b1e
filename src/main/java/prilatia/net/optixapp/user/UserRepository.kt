/*
 * Gives screens one place to get user data as Rx streams, routing each call to the auth manager,
 * one of two remote stores, a preference cache, or the GraphQL client. Most methods pass straight
 * through to `userApi` or the older `remoteDataStore` and add a threading step. The GraphQL
 * methods build a query scoped to the current venue id, wrap the Apollo call in a `Single`, and
 * turn the first response error into an exception. Check-in methods read the current status before
 * they act. `getOrganization` merges cached and fetched data.
 */
package prilatia.net.optixapp.user

import android.graphics.Bitmap

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import retrofit2.Retrofit

import prilatia.net.optixapp.GetAccountContractsQuery
import prilatia.net.optixapp.GetMeQuery
import prilatia.net.optixapp.GetUserProfileQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.Specialities
import prilatia.net.optixapp.UpdateUserAccountMutation
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.PropertyDisplayGroup
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.dataModels.exceptions.UnauthorizedException
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.teams.model.Skill
import prilatia.net.optixapp.user.model.AccountContract
import prilatia.net.optixapp.user.model.CheckIn
import prilatia.net.optixapp.user.model.TimelineItem
import prilatia.net.optixapp.user.model.UserNotification
import prilatia.net.optixapp.user.survey.SurveyQuestion
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

/**
 * Both stores are built from the constructor's arguments and then fixed for the life of the
 * repository. Only `app`, `auth`, `venueManager` and `apollo` are kept as properties.
 */
class UserRepository(
                private val app:PrilatiaApplication,
                retrofit: Retrofit,
                preferences: PersistenceUtil,
                private val auth:AuthManager,
                private val venueManager:VenueManager,
                val apollo:ApolloClient) {

    @Deprecated("Use UserAPI instead")
    private val remoteDataStore: UserRemoteDataStore = UserRemoteDataStoreRxImpl(APIUserService(app),APIAuthService(app))
    private val userApi: UserRemoteDataStore
    private val localDataStore: UserLocalDataStore

    /**
     * Runs after the `remoteDataStore` initializer, because Kotlin runs property initializers and
     * `init` blocks in declaration order. `userApi` shares the same `auth` and `venueManager` the
     * repository holds.
     */
    init {
        userApi = UserAPI(retrofit, app, auth, venueManager)
        localDataStore = UserPersistenceCache(preferences)
    }

    fun isLoggedIn():Boolean {
        return auth.isLoggedIn()
    }

    /**
     * The id is read once, when this method is called, and emitted once. Later logins or logouts
     * are not seen by this stream.
     */
    fun getUserId(): Flowable<Int> {
        return Flowable.just(auth.userId())
    }

    /**
     * Like `getUserId`, this wraps the user `auth` holds at call time in a single emission.
     */
    fun getUser(): Flowable<Optional<User>>{
        return Flowable.just(Optional.of(auth.authUser()))
    }

    fun favoriteWorkspace(workspaceId:Int, favorite:Boolean): Flowable<Boolean>{
        // The flag picks which endpoint to call. Both branches do their work on the io scheduler
        // and deliver on the Android main thread.
        return when(favorite){
            true -> remoteDataStore.favoriteWorkspace(workspaceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            else -> remoteDataStore.unfavoriteWorkspace(workspaceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun updateDeviceInfo(info: DeviceInformation): Single<DeviceInformation> {
        // When logged out, the call fails at once with `UnauthorizedException` and no request is
        // made.
        return when(isLoggedIn()){
            true -> {
                userApi.updateDeviceInformation(info)
                    .subscribeOn(Schedulers.io())
                    .map { _ -> info }
            }
            else -> {
                Single.error(UnauthorizedException())
            }
        }
    }

    fun obtainSurveyQuestion(): Maybe<SurveyQuestion>{
        return userApi.obtainSurveyQuestion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun answerSurveyQuestion(question: SurveyQuestion, answer1:String, answer2:String, declined:Boolean) : Single<Boolean> {
        return userApi.answerSurveyQuestion(question, answer1, answer2, declined).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun checkInStatus(locationId: Int): Flowable<CheckIn> {
        // No scheduler is applied here, so callers choose the threading.
        return userApi.checkInStatus(locationId).toFlowable()
    }

    fun toggleCheckIn(locationId: Int): Flowable<CheckIn> {
        // Only the first status is used. If not checked in, it checks in. If checked in, it checks
        // out only when the `enable_checkins_cancel` speciality is on. Otherwise the stream
        // completes without emitting. Example: `checkedIn` is true and the speciality is off, so
        // nothing is emitted and no call is made.
        return checkInStatus(locationId).take(1)
            .filter{ (_, checkedIn) ->
                !checkedIn || checkedIn && Specialities.with(app).hasSpeciality("speciality.enable_checkins_cancel")
            }
            .flatMap {(id, checkedIn) ->
                when (checkedIn) {
                    // The id comes from the status object's first component, not from the
                    // `locationId` argument.
                    true -> userApi.checkOut(id).toFlowable()
                    else -> userApi.checkIn(id).toFlowable()
                }
            }
    }

    fun checkIn(locationId: Int): Flowable<CheckIn> {
        // When the user is already checked in, the filter drops the status and the stream
        // completes empty. Otherwise it checks in at `locationId`.
        return checkInStatus(locationId).take(1).filter { (_, checkedIn) -> !checkedIn }.flatMap {
            userApi.checkIn(locationId).toFlowable()
        }
    }

    fun getTimelineItems() : Flowable<List<TimelineItem>> {
        return userApi.timelineItems().onNewThread().toFlowable()
    }

    fun userNotification(): Flowable<UserNotification> {
        // Device info must be sent first, because its result supplies the `deviceId` for the
        // updates request. When logged out, the `UnauthorizedException` from `updateDeviceInfo`
        // ends the stream before any updates are requested.
        return updateDeviceInfo(DeviceInformation(app)).flatMap {
            userApi.getUserUpdates(it.deviceId).onNewThread()
        }.toFlowable()
    }

    fun getOrganization(teamId: Int): Flowable<Organization> {
        // This cached copy can arrive before the network result. Together they let the screen show
        // data at once and then refresh it.
        val onDisk = localDataStore.getOrganization(teamId)
        val fromWeb: Flowable<Organization> = userApi.getOrganization(teamId.toString())
            .toFlowable()
            .flatMap(localDataStore::saveOrganization)

        // `mergeDelayError` holds back an error from one source until the other finishes, so a
        // cached value is still delivered when the network fails. `distinctUntilChanged` drops the
        // second emission when it equals the first. Example: cache emits A and the web returns an
        // equal A, so subscribers see A once.
        return Flowable.mergeDelayError<Organization>(onDisk, fromWeb).distinctUntilChanged()
    }



    fun getUserStatusByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> {
        return remoteDataStore.getUserStatusByEmail(loginUserStatus, email).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun getMemberExistsByEmail(venueId: Int, email: String): Flowable<Boolean> {
        return userApi.getMemberExistsByEmail(venueId, email).toFlowable().withDefaultThreading()
    }

    fun getUserByEmail(loginUserStatus: LoginUserStatus, email: String): Flowable<LoginUserStatus> {
        return remoteDataStore.getUserByEmail(loginUserStatus, email).compose(RxUtils.flowableWithDefaultThreading())
    }



    fun getUserDetail(userId: Int): Flowable<UserDetail> {
        return remoteDataStore.getUserDetail(userId).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String): Flowable<Boolean> {
        return remoteDataStore.updateUserInfo(firstname, lastname, city,phone, company, title).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun loginWithSocial(socialLoginUserInfo: SocialLoginUserInfo?): Flowable<User> {
        // No info (the provider's sign-in was cancelled): nothing to sign in with, so nothing is emitted.
        return remoteDataStore.loginWithSocial(socialLoginUserInfo ?: return Flowable.empty()).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun getUserProfile(userId: Int): Single<GetUserProfileQuery.UserProfile> {
        val builder = GetUserProfileQuery.builder()
            .organization_id(venueManager.getVenueId().toString())
            .user_id(userId.toString())

        // `Single.fromObservable` signals an error if the Apollo observable completes empty or
        // emits more than one response.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(builder.build())).map {response ->
            if(response.errors != null && response.errors!!.size > 0){
                throw GraphqlException.parseError(response.errors!![0])
            }
            // A null `data` or a missing profile becomes an `IllegalStateException`, so the
            // `Single` never succeeds with null.
            response.data?.userProfile() ?: throw IllegalStateException("User profile error")
        })
    }

    fun getMe():  Single<GetMeQuery.Me>{
        val builder = GetMeQuery.builder()
            .organization_id(venueManager.getVenueId().toString())

        // Same handling as `getUserProfile`, but the query is scoped only by the venue id, and the
        // result is the current user.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(builder.build())).map {response ->
            if(response.errors != null && response.errors!!.size > 0){
                throw GraphqlException.parseError(response.errors!![0])
            }
            response.data?.me() ?: throw IllegalStateException("User profile error")
        })
    }

    fun getMember(memberId: Int, includeStatus: Boolean): Flowable<Member> {
        return userApi.getMember(memberId, includeStatus).withDefaultThreading()
    }

    fun updateMember(memberId: Int, memberStatus: Int, anonymousTracking: Int, listOnDirectory: Int): Flowable<Member> {
        return remoteDataStore.updateMember(memberId, memberStatus, anonymousTracking, listOnDirectory).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun getNotificationSettings(): Flowable<NotificationSettings> {
        return remoteDataStore.getNotificationSettings().compose(RxUtils.flowableWithDefaultThreading())
    }

    fun updateNotificationSettings(notificationTypeId: Int, status: NotificationSettingItem.NotificationStatus): Flowable<Int> {
        return remoteDataStore.updateNotificationSettings(notificationTypeId, status).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun updateExtendedUserProfile(userDetail: UserDetail): Flowable<Boolean>{
        return remoteDataStore.updateExtendedUserProfile(userDetail).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun updateUserAccount(memberId: Int, primaryLocationId:Int): Single<UpdateUserAccountMutation.AccountUpdate>{
        val builder = UpdateUserAccountMutation.builder()
            .memberId(memberId.toString())
            .organization_id(venueManager.getVenueId().toString())
            .primaryLocationId(primaryLocationId.toString())

        // `mutate` sends the change. The response is checked for errors before `accountUpdate` is
        // read.
        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(builder.build())).map {response ->
            if(response.errors != null && response.errors!!.size > 0){
                throw GraphqlException.parseError(response.errors!![0])
            }
            val account_update = response.data?.accountUpdate()
            // A null or empty update list fails. Otherwise only the first element is returned.
            // Example: a list of two updates yields the first.
            when{
                account_update.isNullOrEmpty() -> throw IllegalStateException("User update error")
                else -> account_update!![0]
            }
        })
    }

    fun setProfilePic(bitmap: Bitmap): Flowable<Boolean>{
        return remoteDataStore.setProfilePic(bitmap).compose(RxUtils.flowableWithDefaultThreading())
    }

    fun getCustomPropertyDisplayGroups(venueId:Int, referenceType: String, referenceId: Int, isPublic: Boolean): Flowable<Optional<List<PropertyDisplayGroup>>> {
        return userApi.getCustomPropertyDisplayGroups(venueId, referenceType, referenceId, isPublic).toFlowable().withDefaultThreading()
    }

    fun getCustomPropertyGroups(venueId: Int, referenceType: String, referenceId:Int, isPublic: Boolean, isRequired: Boolean?):Flowable<List<PropertyGroup>> {
        // The server's groups are sorted by `customPropertyGroupMapper` before they are emitted.
        return userApi.getCustomPropertyGroups(venueId, referenceType, referenceId, isPublic, isRequired)
            .map(customPropertyGroupMapper)
            .toFlowable()
            .withDefaultThreading()
    }

    fun setCustomProperty(propertyId: Int, referenceId: Int, propertyOptionList:ArrayList<Int> , valueList: ArrayList<String>):Flowable<Boolean>{
        return userApi.setCustomProperty(propertyId, referenceId ,propertyOptionList,valueList).toFlowable().withDefaultThreading()
    }

    fun searchUserSkills(search: String, addSearch: Boolean = true): Flowable<List<Skill>> {
        // `addSearch` is passed through unchanged and defaults to true.
        return userApi.searchUserSkills(search, addSearch).withDefaultThreading().toFlowable()
    }

    fun agreeToCustomTerms(venueId: Int, memberId: Int): Flowable<Boolean>{
        return userApi.agreeToCustomTerms(venueId, memberId).withDefaultThreading().toFlowable()
    }

    fun searchMember(search: String): Flowable<ArrayList<ContactItem>>{
        // Search results are turned into `ContactItem` rows by `searchMemberMapper`.
        return userApi.searchMember(search).withDefaultThreading().map(searchMemberMapper)
    }

    fun signupUser(email: String, name: String, surname: String, password: String): Single<User>{
        return userApi.signupUser(email, name, surname, password).withDefaultThreading()
    }

    fun completeRegistration(email: String, name: String, surname: String, password: String): Single<User>{
        return userApi.completeRegistration(email, name, surname, password).withDefaultThreading()
    }

    /**
     * This getter builds a new `Function` on every access. `sortedBy` orders by `display_order`
     * ascending and is stable, so groups with equal order keep the server's order.
     */
    private val customPropertyGroupMapper: Function<List<PropertyGroup>, List<PropertyGroup>> get() {
        return Function { input ->

            //Sorting block
            return@Function input.sortedBy {it.display_order}
        }
    }

    /**
     * The mapping keeps the search result order. An empty result gives an empty list.
     */
    private val searchMemberMapper: Function<List<User>, ArrayList<ContactItem>> get() = Function { searchResult ->
        val items = ArrayList<ContactItem>()
        for (user in searchResult) {
            items.add(ContactItem(
                    user.firstname + " " + user.lastname,
                    user.email,
                    user.userId
            ))
        }
        return@Function items
    }

    fun getAccountContracts():  Single<ArrayList<AccountContract>>{
        val builder = GetAccountContractsQuery.builder()
            .organization_id(venueManager.getVenueId().toString())

        // Same error handling as the other GraphQL calls. A missing `me`, `user` or contract list
        // yields an empty list instead of an error.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(builder.build())).map {response ->
            if(response.errors != null && response.errors!!.size > 0){
                throw GraphqlException.parseError(response.errors!![0])
            }
            val contracts = response.data?.me()?.user()?.account_contracts()
            val accountContractList = ArrayList<AccountContract>()

            if(contracts != null){
                for(accountContract:GetAccountContractsQuery.Account_contract in contracts){
                    // Each contract is read through its shared fragment before conversion to the
                    // app's `AccountContract` model.
                    val contract = accountContract.fragments().accountContractFragment()
                    accountContractList.add(AccountContract.fromQueryAccountContractsFragment(contract))
                }
            }
            accountContractList
        })
    }


}
