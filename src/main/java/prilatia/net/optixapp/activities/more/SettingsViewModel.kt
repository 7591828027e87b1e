/*
 * Loads the member and the venue's notification settings together and folds them into one
 * SettingsInfo for the attached view. Each switch change is sent back through UserRepository.
 * Every request's failure goes to handleError, which stops the spinner and shows an error.
 * Requests live in disposable, which is cleared when the view detaches.
 */
package prilatia.net.optixapp.activities.more

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettingItem.NotificationStatus
import prilatia.net.optixapp.dataModels.NotificationSettings
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.Lifecycle

/** The member's settings: the notification kinds the venue offers with their state, and the member's flags. */
class SettingsViewModel(private val app: PrilatiaApplication, private val userRepository: UserRepository) : SettingsLifecycle.ViewModel {
    private var view: SettingsLifecycle.View? = null
    private val disposable = CompositeDisposable()

    /** A kind the venue does not offer is hidden (its switch disabled). */
    data class SettingsInfo(
        val anonymousTracking: Boolean, val listOnDirectory: Boolean,
        val bookingConfirmationHidden: Boolean, val bookingChangesHidden: Boolean, val bookingCancellationHidden: Boolean,
        val bookingCancellationPushHidden: Boolean, val postCommentedPushHidden: Boolean, val checkInReminderPushHidden: Boolean,
        val checkInConfirmationPushHidden: Boolean, val bookingReminderHidden: Boolean, val bookingEndingPushHidden: Boolean,
        val feedPostPushHidden: Boolean,
        val bookingConfirmationNotification: Boolean, val bookingChangesNotification: Boolean, val bookingCancellationNotification: Boolean,
        val bookingCancellationPushNotification: Boolean, val postCommentedPushNotification: Boolean, val checkInReminderPushNotification: Boolean,
        val checkInConfirmationPushNotification: Boolean, val bookingReminderPushNotification: Boolean, val bookingEndingPushNotification: Boolean,
        val feedPostPushNotification: Boolean
    ) {
        // Indexes the items by notificationTypeId; when an id repeats, the last item is kept.
        constructor(member: Member, settings: NotificationSettings) : this(member, settings.items.associateBy { it.notificationTypeId })

        // Each type id decides two fields: an absent id sets its Hidden flag, and status ON sets
        // its Notification flag. Example: a map holding only 19 at ON gives
        // bookingConfirmationHidden false and bookingConfirmationNotification true, with every
        // other kind hidden and off.
        private constructor(member: Member, kinds: Map<Int, NotificationSettingItem>) : this(
            member.anonymousTracking == 1, member.listOnDirectory == 1,
            19 !in kinds, 21 !in kinds, 20 !in kinds, 23 !in kinds, 30 !in kinds, 27 !in kinds, 26 !in kinds, 24 !in kinds, 32 !in kinds, 33 !in kinds,
            kinds[19].on(), kinds[21].on(), kinds[20].on(), kinds[23].on(), kinds[30].on(), kinds[27].on(), kinds[26].on(), kinds[24].on(),
            kinds[32].on(), kinds[33].on())
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as SettingsLifecycle.View
    }

    override fun onViewDetached() {
        // Disposing here drops loads and saves still running, so no reply reaches a detached view.
        disposable.clear()
        view = null
    }

    override fun getSettingsInfo() {
        // zip pairs the member and settings emissions one to one and emits a SettingsInfo for each
        // pair; it ends when the shorter stream ends.
        disposable.add(Flowable.zip(userRepository.getMember(APIAuthService.getMemberId(app), false), userRepository.getNotificationSettings(),
            BiFunction<Member, NotificationSettings, SettingsInfo> { member, settings -> SettingsInfo(member, settings) })
            .subscribe({ view?.triggerSettingSwitches(it) }, ::handleError))
    }

    override fun updateNotificationSettings(typeId: Int, status: NotificationStatus) {
        disposable.add(userRepository.updateNotificationSettings(typeId, status).subscribe({ }, ::handleError))
    }

    override fun updateMember(anonymousTracking: Int, listOnDirectory: Int) {
        disposable.add(userRepository.updateMember(APIAuthService.getMemberId(app), 1, anonymousTracking, listOnDirectory)
            .subscribe({ }, ::handleError))
    }

    override fun updateUserInfo(phone: String) {
        // Without a signed-in user, nothing is sent.
        val user = APIAuthService.getAuthenticatedUser(app) ?: return
        // The stored names are sent back as they are, and a missing city, company or title goes as
        // empty text, so of these fields only the phone takes a new value.
        disposable.add(userRepository.updateUserInfo(user.firstname, user.lastname, user.city ?: "", phone, user.company ?: "", user.title ?: "")
            .subscribe({ }, ::handleError))
    }

    private fun handleError(error: Throwable) {
        view?.showRefreshing(false, false)
        // Other errors get code 999 and a fixed message, with an empty detail.
        if (error is ApiRequestException) view?.showError(error.code, error.errorMessage, error.detail)
        else view?.showError(999, "The settings could not be saved.", "")
    }
}

/**
 * A kind missing from the map counts as off.
 */
private fun NotificationSettingItem?.on() = this?.status == NotificationStatus.ON
