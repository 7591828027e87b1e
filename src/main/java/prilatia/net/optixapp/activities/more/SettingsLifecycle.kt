/*
 * What the settings screen shows and what it asks its view model to load and save.
 */
package prilatia.net.optixapp.activities.more

import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.utilities.Lifecycle

/** Contract between the settings screen and its view model. */
interface SettingsLifecycle {
    interface View : Lifecycle.View {
        fun triggerSettingSwitches(settingsInfo: SettingsViewModel.SettingsInfo)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        /**
         * For server errors, carries the code, message and detail that came back.
         */
        fun showError(code: Int, message: String, detail: String)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getSettingsInfo()
        fun updateNotificationSettings(typeId: Int, status: NotificationSettingItem.NotificationStatus)
        /**
         * The flags go as Ints; SettingsInfo reads a member's 1 as true.
         */
        fun updateMember(anonymousTracking: Int, listOnDirectory: Int)
        fun updateUserInfo(phone: String)
    }
}
