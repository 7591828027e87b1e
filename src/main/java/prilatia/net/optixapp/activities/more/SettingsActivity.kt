/*
 * Shows the user's settings screen and sends changes to a view model: email and push notification
 * toggles, tracking and directory listing, a password change link, a shortcut to system
 * notification settings, and a silent mode switch that drives GPSService. onCreate binds each
 * included cell by its inner ids, fills in titles, attaches the view model and asks it for the
 * settings, and the view model answers through the SettingsLifecycle.View callbacks.
 * triggerSettingSwitches writes the server values into the switches first and only then installs
 * listeners, so later user toggles are forwarded as updates. The loading screen comes up at start
 * and is hidden at once or after the settings arrive, depending on the venue's member tracking
 * level. Silent mode runs its own chain: notification policy access, then location permission,
 * then GPSService.start.
 */
package prilatia.net.optixapp.activities.more

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import javax.inject.Inject
import prilatia.net.optixapp.Features
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.venue.Membership

/**
 * Acts as the view half of SettingsLifecycle and as the receiver of text from
 * TextInputDialogFragment; the view model is attached to it in onCreate and detached in onDestroy.
 */
class SettingsActivity : GenericActivity(), SettingsLifecycle.View, TextInputDialogFragment.TextInputDialogInterface {

    /**
     * Built by hand in onCreate rather than injected, because it needs the injected
     * userRepository; it is lateinit, so no callback may touch it before onCreate assigns it.
     */
    private lateinit var viewModel: SettingsLifecycle.ViewModel

    /**
     * Filled by the app component's inject call in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userRepository: UserRepository

    /**
     * Each switch is the switchButton inside one included cell, bound in onCreate;
     * triggerSettingSwitches sets their state and addSwitchListeners then wires them to the view
     * model.
     */
    private lateinit var trackingSwitch: SwitchCompat
    private lateinit var listOnDirectorySwitch: SwitchCompat
    private lateinit var confirmationNotificationSwitch: SwitchCompat
    private lateinit var changeNotificationSwitch: SwitchCompat
    private lateinit var cancellationNotificationSwitch: SwitchCompat
    private lateinit var cancellationPushNotificationSwitch: SwitchCompat
    private lateinit var postCommentedPushNotificationSwitch: SwitchCompat
    private lateinit var checkInConfirmationPushNotificationSwitch: SwitchCompat
    private lateinit var checkInReminderPushNotificationSwitch: SwitchCompat
    private lateinit var bookingReminderPushNotificationSwitch: SwitchCompat
    private lateinit var bookingEndingPushNotificationSwitch: SwitchCompat
    private lateinit var feedPostPushNotificationSwitch: SwitchCompat

    /**
     * Records which dialog createTextInputDialog last opened, as one of the companion's dialog
     * constants; it starts at EMPTY_DIALOG_FRAGMENT.
     */
    private var currentDialogFragmentType = EMPTY_DIALOG_FRAGMENT

    /**
     * Names the startup step that just finished, so startupProcessController can decide whether
     * the loading screen stays up.
     */
    private enum class LoadingProcess {
        INITIAL, TRACKING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned ahead of super.onCreate so the flag already holds when GenericActivity's
        // onCreate executes.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupDefaultToolbar("Settings")

        // Injection has to come before the view model below, whose constructor takes
        // userRepository.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = SettingsViewModel(PrilatiaApplication.instance(this), userRepository)
        // Attaching here, before getSettingsInfo at the end of onCreate, gives the view model a
        // view to call back into.
        viewModel.onViewAttached(this)

        // Every section title and cell is an included layout sharing the same inner ids, so each
        // lookup goes through its parent group; the contact section keeps its top border
        // invisible, while the later sections make theirs visible.
        val contactSection = findViewById<ViewGroup>(R.id.contactSectionTitle)
        findTextView(contactSection, R.id.titleTextView).setText(R.string.contact_subtitle)
        val contactTopBorder = findViewById<ViewGroup>(R.id.contactSectionTitle).findViewById<View>(R.id.sectionTopBorder)
        contactTopBorder.visibility = View.INVISIBLE

        val pushNotificationSection = findViewById<ViewGroup>(R.id.pushNotificationSectionTitle)
        findTextView(pushNotificationSection, R.id.titleTextView).setText(R.string.pushNotification_subtitle)
        val topPadding = pushNotificationSection.findViewById<View>(R.id.sectionTopPadding)
        topPadding.visibility = View.VISIBLE
        val topBorder = pushNotificationSection.findViewById<View>(R.id.sectionTopBorder)
        topBorder.visibility = View.VISIBLE

        val cancellationPushNotificationCell = findViewById<ViewGroup>(R.id.bookingCancelledPushNotificationCell)
        findTextView(cancellationPushNotificationCell, R.id.titleTextView).setText(R.string.bookingCancelledPushNotification)
        // Of the push cells, only this one is given the push icon in code; the others keep what
        // the layout provides.
        findImageView(cancellationPushNotificationCell, R.id.mainImageView).setBackgroundResource(R.drawable.ic_push_notifications)
        cancellationPushNotificationSwitch = cancellationPushNotificationCell.findViewById(R.id.switchButton)

        val bookingReminderPushNotificationCell = findViewById<ViewGroup>(R.id.bookingReminderPushNotificationCell)
        findTextView(bookingReminderPushNotificationCell, R.id.titleTextView).setText(R.string.bookingReminderPushNotification)
        bookingReminderPushNotificationSwitch = bookingReminderPushNotificationCell.findViewById(R.id.switchButton)

        val postCommentedPushNotificationCell = findViewById<ViewGroup>(R.id.postCommentedPushNotificationCell)
        findTextView(postCommentedPushNotificationCell, R.id.titleTextView).setText(R.string.postCommentedPushNotification)
        postCommentedPushNotificationSwitch = postCommentedPushNotificationCell.findViewById(R.id.switchButton)
        // The post-commented cell is shown only when Features reports comment_to_post and is
        // removed from layout otherwise; addSwitchListeners repeats this check before wiring its
        // switch.
        if (Features.with(this).hasFeature("feature.comment_to_post")) {
            if (Features.with(this).hasFeature("feature.comment_to_post")) {
                postCommentedPushNotificationCell.visibility = View.VISIBLE
            }
        } else {
            postCommentedPushNotificationCell.visibility = View.GONE
        }

        val feedPostNotificationCell = findViewById<ViewGroup>(R.id.feedPostPushNotificationCell)
        findTextView(feedPostNotificationCell, R.id.titleTextView).setText(R.string.feedPostPushNotification)
        feedPostPushNotificationSwitch = feedPostNotificationCell.findViewById(R.id.switchButton)

        val notificationSection = findViewById<ViewGroup>(R.id.notificationSectionTitle)
        findTextView(notificationSection, R.id.titleTextView).setText(R.string.emailNotification_subtitle)
        val notificationTopPadding = notificationSection.findViewById<View>(R.id.sectionTopPadding)
        notificationTopPadding.visibility = View.VISIBLE
        val notificationTopBorder = notificationSection.findViewById<View>(R.id.sectionTopBorder)
        notificationTopBorder.visibility = View.VISIBLE

        val confirmationCell = findViewById<ViewGroup>(R.id.bookingConfirmationNotificationCell)
        findTextView(confirmationCell, R.id.titleTextView).setText(R.string.emailConfirmationNotificationTitle)
        // As with the push group, only the confirmation cell receives the email icon in code.
        findImageView(confirmationCell, R.id.mainImageView).setBackgroundResource(R.drawable.ic_email_notification)
        confirmationNotificationSwitch = confirmationCell.findViewById(R.id.switchButton)

        val cancellationCell = findViewById<ViewGroup>(R.id.bookingCancellationNotificationCell)
        findTextView(cancellationCell, R.id.titleTextView).setText(R.string.emailCancellationNotificationTitle)
        cancellationNotificationSwitch = cancellationCell.findViewById(R.id.switchButton)

        val changeCell = findViewById<ViewGroup>(R.id.bookingChangesNotificationCell)
        findTextView(changeCell, R.id.titleTextView).setText(R.string.emailChangeNotificationTitle)
        changeNotificationSwitch = changeCell.findViewById(R.id.switchButton)

        val checkInReminderNotificationCell = findViewById<ViewGroup>(R.id.checkInReminderPushNotificationCell)
        findTextView(checkInReminderNotificationCell, R.id.titleTextView).setText(R.string.checkInReminderPushNotification)
        checkInReminderPushNotificationSwitch = checkInReminderNotificationCell.findViewById(R.id.switchButton)

        val checkInConfirmationNotificationCell = findViewById<ViewGroup>(R.id.checkInConfirmationPushNotificationCell)
        findTextView(checkInConfirmationNotificationCell, R.id.titleTextView).setText(R.string.checkInConfirmationPushNotification)
        checkInConfirmationPushNotificationSwitch = checkInConfirmationNotificationCell.findViewById(R.id.switchButton)

        val bookingEndingNotificationCell = findViewById<ViewGroup>(R.id.bookingEndingPushNotificationCell)
        findTextView(bookingEndingNotificationCell, R.id.titleTextView).setText(R.string.bookingEndingPushNotification)
        bookingEndingPushNotificationSwitch = bookingEndingNotificationCell.findViewById(R.id.switchButton)

        val passwordChangeCell = findViewById<ViewGroup>(R.id.passwordChangeCell)
        // Tapping opens ChangePasswordActivity; this cell has no switch, only a tap action.
        passwordChangeCell.setOnClickListener {
            val intent = Intent(this@SettingsActivity, ChangePasswordActivity::class.java)
            startActivity(intent)
        }
        findTextView(passwordChangeCell, R.id.titleTextView).setText(R.string.passwordNotification_subtitle)
        findImageView(passwordChangeCell, R.id.iconImageView).setBackgroundResource(R.drawable.ic_locked)
        val bottomPadding = passwordChangeCell.findViewById<ViewGroup>(R.id.sectionBottomPadding)
        bottomPadding.visibility = View.VISIBLE

        val settingsSection = findViewById<ViewGroup>(R.id.sectionTitle)
        findTextView(settingsSection, R.id.titleTextView).setText(R.string.settings_subtitle)
        val settingsTopPadding = settingsSection.findViewById<View>(R.id.sectionTopPadding)
        settingsTopPadding.visibility = View.VISIBLE

        val trackingCell = findViewById<ViewGroup>(R.id.trackingCell)
        findTextView(trackingCell, R.id.titleTextView).setText(R.string.settingsTrackingTitle)
        findTextView(trackingCell, R.id.subtitleTextView).setText(R.string.settingsTrackingSubtitle)
        trackingSwitch = trackingCell.findViewById(R.id.switchButton)
        // Shows the cached tracking choice right away; triggerSettingSwitches replaces it once the
        // server values arrive. No listener exists yet, so this sends no update.
        trackingSwitch.isChecked = APIAuthService.getCachedAnonymityTrackingSetting(this)

        val listOnDirectoryCell = findViewById<ViewGroup>(R.id.listOnDirectoryCell)
        findTextView(listOnDirectoryCell, R.id.titleTextView).setText(R.string.settingsListOnDirectoryTitle)
        findTextView(listOnDirectoryCell, R.id.subtitleTextView).setText(R.string.settingsListOnDirectorySubtitle)
        listOnDirectorySwitch = listOnDirectoryCell.findViewById(R.id.switchButton)

        val locationSection = findViewById<ViewGroup>(R.id.locationSectionTitle)
        findTextView(locationSection, R.id.titleTextView).setText(R.string.settings_location_title)
        val locationSectionTopPadding = locationSection.findViewById<View>(R.id.sectionTopPadding)
        locationSectionTopPadding.visibility = View.VISIBLE

        val locationCell = findViewById<ViewGroup>(R.id.locationCell)
        findTextView(locationCell, R.id.titleTextView).setText(R.string.settingsLocationTitle)
        // The tap opens the system notification settings page for this app. The app_package and
        // app_uid extras serve older Android releases, and Oreo and above read the APP_PACKAGE
        // extra added below.
        locationCell.setOnClickListener {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo?.uid)
            if (AppUtil.isOreoAndAbove()) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            }
            startActivity(intent)
        }

        val silentModeCell = findViewById<ViewGroup>(R.id.silentModeCell)
        findTextView(silentModeCell, R.id.titleTextView).setText(R.string.silentModeTitle)
        findTextView(silentModeCell, R.id.subtitleTextView).setText(R.string.silentModeSubtitle)
        val silentModeSwitch = silentModeCell.findViewById<SwitchCompat>(R.id.switchButton)
        // The stored value is applied before the listener is set, so restoring it does not rerun
        // the permission and service logic.
        silentModeSwitch.isChecked = PersistenceUtil.getSilentModePermission(this)
        // Turning silent mode on saves the choice, then on Android M and above needs notification
        // policy access; without it the user is sent to the policy access screen and
        // onActivityResult resumes the flow. Turning it off stops GPSService. The saved preference
        // changes even if a later step is refused.
        silentModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            PersistenceUtil.setSilentModePermission(this@SettingsActivity, isChecked)
            if (isChecked) {
                val notificationManager = getSystemService( Context.NOTIFICATION_SERVICE) as NotificationManager
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!notificationManager.isNotificationPolicyAccessGranted) {
                        val intent = Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                        startActivityForResult(intent, DO_NOT_DISTURB_REQUEST_CODE)
                    } else {
                        startGPSService()
                    }
                } else {
                    startGPSService()
                }
            } else {
                // stopService on a service that is not running does nothing, so turning the switch
                // off needs no check.
                stopService(Intent(this, GPSService::class.java))
            }
        }

        // Shows the loading screen before the request goes out; the reply later reaches
        // triggerSettingSwitches, which finishes the startup.
        startupProcessController(LoadingProcess.INITIAL)
        viewModel.getSettingsInfo()
    }

    override fun onDestroy() {
        // Pairs with onViewAttached in onCreate, and runs before the base class tears the activity
        // down.
        viewModel.onViewDetached()
        super.onDestroy()
    }

    /**
     * Opens a single TextInputDialogFragment under the tag dialog: any fragment already under that
     * tag is removed in the same transaction, which also joins the back stack. inputType defaults
     * to -1 and is forwarded only when positive; otherwise the four-argument newInstance is used.
     * fragmentId comes back as dialogType in onReturnText.
     */
    private fun createTextInputDialog(title: String?, subtitle: String, optionSubtitle: String, fragmentId: Int, inputType: Int = -1) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        currentDialogFragmentType = fragmentId
        // Create and Show DialogFragment
        val newFragment = if (inputType > 0) {
            TextInputDialogFragment.newInstance(title, subtitle, optionSubtitle, fragmentId, inputType)
        } else {
            TextInputDialogFragment.newInstance(title, subtitle, optionSubtitle, fragmentId)
        }
        // show with a transaction commits the removal, the back stack entry and the new dialog
        // together.
        newFragment.show(ft, "dialog")
    }

    /**
     * INITIAL shows the loading screen and, for any tracking level other than optional, hides it
     * again right away. TRACKING is reported after the settings have been applied and hides it in
     * every case, without the instant flag.
     */
    private fun startupProcessController(lastProcess: LoadingProcess) {
        when(lastProcess) {
            LoadingProcess.INITIAL -> {
                showLoadingScreen()
                // With individual tracking the loading screen stays until the settings arrive
                if (VenueSettings.with(this).memberTrackingLevel == Membership.MEMBER_TRACKING_LEVEL_OPTIONAL) {
                    return
                }
                hideLoadingScreen(false)
            }
            LoadingProcess.TRACKING -> {
                hideLoadingScreen(false)
            }
        }
    }

    /**
     * A disabled switch is also dimmed to 0.7 alpha, so it reads as unavailable while still
     * showing its checked state; enabling restores full opacity.
     */
    private fun setNotificationSwitchEnabled(enabled: Boolean, switchCompat: SwitchCompat) {
        if (enabled) {
            switchCompat.alpha = 1f
        } else {
            switchCompat.alpha = 0.7f
        }
        switchCompat.isEnabled = enabled
    }

    /**
     * Enabled states and checked values are written before addSwitchListeners runs, so these
     * programmatic changes fire no listener and send nothing back to the server. Each hidden flag
     * is inverted: hidden true gives a disabled, dimmed switch. Example: bookingChangesHidden true
     * with bookingChangesNotification true leaves the change switch checked but greyed out.
     */
    override fun triggerSettingSwitches(settingsInfo: SettingsViewModel.SettingsInfo) {
        trackingSwitch.isChecked = settingsInfo.anonymousTracking
        listOnDirectorySwitch.isChecked = settingsInfo.listOnDirectory
        setNotificationSwitchEnabled(!settingsInfo.bookingConfirmationHidden, confirmationNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingChangesHidden, changeNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingCancellationHidden, cancellationNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingCancellationPushHidden, cancellationPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.postCommentedPushHidden, postCommentedPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.checkInReminderPushHidden, checkInReminderPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.checkInConfirmationPushHidden, checkInConfirmationPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingReminderHidden, bookingReminderPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.bookingEndingPushHidden, bookingEndingPushNotificationSwitch)
        setNotificationSwitchEnabled(!settingsInfo.feedPostPushHidden, feedPostPushNotificationSwitch)
        confirmationNotificationSwitch.isChecked = settingsInfo.bookingConfirmationNotification
        changeNotificationSwitch.isChecked = settingsInfo.bookingChangesNotification
        cancellationNotificationSwitch.isChecked = settingsInfo.bookingCancellationNotification
        cancellationPushNotificationSwitch.isChecked = settingsInfo.bookingCancellationPushNotification
        postCommentedPushNotificationSwitch.isChecked = settingsInfo.postCommentedPushNotification
        checkInReminderPushNotificationSwitch.isChecked = settingsInfo.checkInReminderPushNotification
        checkInConfirmationPushNotificationSwitch.isChecked = settingsInfo.checkInConfirmationPushNotification
        bookingReminderPushNotificationSwitch.isChecked = settingsInfo.bookingReminderPushNotification
        bookingEndingPushNotificationSwitch.isChecked = settingsInfo.bookingEndingPushNotification
        feedPostPushNotificationSwitch.isChecked = settingsInfo.feedPostPushNotification

        // A switch holds only one checked-change listener, so each call here replaces the
        // listeners set by a previous call.
        addSwitchListeners()

        startupProcessController(LoadingProcess.TRACKING)
    }

    /**
     * Binds every switch to the view model. Each notification switch passes its own fixed setting
     * id, distinct from the others, with ON when checked and OFF when cleared.
     */
    private fun addSwitchListeners() {

        cancellationPushNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(23, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(23, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        // The comment_to_post check runs again here, so visibility follows the feature as it
        // stands when the settings arrive; without the feature this switch gets no listener.
        val postCommentedPushNotificationCell = findViewById<ViewGroup>(R.id.postCommentedPushNotificationCell)
        if (Features.with(this).hasFeature("feature.comment_to_post")) {
            if (Features.with(this).hasFeature("feature.comment_to_post")) {
                postCommentedPushNotificationCell.visibility = View.VISIBLE
                postCommentedPushNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        viewModel.updateNotificationSettings(30, NotificationSettingItem.NotificationStatus.ON)
                    } else {
                        viewModel.updateNotificationSettings(30, NotificationSettingItem.NotificationStatus.OFF)
                    }
                }
            }
        } else {
            postCommentedPushNotificationCell.visibility = View.GONE
        }

        bookingReminderPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(24, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(24, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        confirmationNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(19, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(19, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        cancellationNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(20, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(20, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        changeNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(21, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(21, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        checkInReminderPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(27, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(27, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        checkInConfirmationPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(26, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(26, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        bookingEndingPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(32, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(32, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        feedPostPushNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.updateNotificationSettings(33, NotificationSettingItem.NotificationStatus.ON)
            } else {
                viewModel.updateNotificationSettings(33, NotificationSettingItem.NotificationStatus.OFF)
            }
        }

        // The tracking cell appears only for the optional tracking level, and only then can its
        // switch send updates.
        val trackingCell = findViewById<ViewGroup>(R.id.trackingCell)
        if (VenueSettings.with(this).memberTrackingLevel == Membership.MEMBER_TRACKING_LEVEL_OPTIONAL) {
            trackingCell.visibility = View.VISIBLE
            // updateMember always takes both values as 1 or 0, reading the other switch for the
            // half that did not change. Example: with tracking on and directory off, turning
            // tracking off sends (0, 0).
            trackingSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateMember( if (isChecked) { 1 } else { 0 }, if (listOnDirectorySwitch.isChecked) {1} else {0} )
            }
        } else {
            trackingCell.visibility = View.GONE
        }

        // Attached whatever the tracking level, so even with the tracking cell hidden, toggling
        // the directory resends the tracking value last written into trackingSwitch. Example:
        // turning the directory on while tracking is checked sends (1, 1).
        listOnDirectorySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateMember( if (trackingSwitch.isChecked) { 1 } else { 0 }, if (isChecked) {1} else {0} )
        }
    }

    /**
     * Only phone dialogs are handled; text from any other dialog type is dropped. A number failing
     * AppUtil's pattern check is rejected with a toast and never reaches the view model.
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        if (dialogType == PHONE_DIALOG_FRAGMENT) {
            if (!AppUtil.validatePhoneStringPattern(text)) {
                Toast.makeText(this, "This phone number does not match the global standard", Toast.LENGTH_LONG).show()
            } else {
                viewModel.updateUserInfo(text)
            }
        }
    }

    /**
     * Lets the view model drive the same loading screen that startupProcessController uses;
     * instant is passed through unchanged.
     */
    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }

    /**
     * Shows message and detail joined by one space in a long toast; code is not displayed.
     */
    override fun showError(code: Int, message: String, detail: String) {
        Toast.makeText(this, message + " " + detail, Toast.LENGTH_LONG).show()
    }

    /**
     * A return from the notification policy access screen moves on to startGPSService, which then
     * checks location permission on its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DO_NOT_DISTURB_REQUEST_CODE) {
            startGPSService()
        }
    }

    /** GPSService reads the location: without the permission it is asked for, and the service starts once granted. */
    private fun startGPSService() {
        // When a request is made, its answer arrives in onRequestPermissionsResult under
        // LOCATION_REQUEST_CODE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) GPSService.start(this)
        else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull yields null for an empty grantResults, as with an interrupted request, so
        // the service starts only when the first permission was explicitly granted.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) GPSService.start(this)
    }

    companion object {

        /**
         * Dialog type ids passed as fragmentId to createTextInputDialog and compared in
         * onReturnText.
         */
        val EMPTY_DIALOG_FRAGMENT = 0
        val PHONE_DIALOG_FRAGMENT = 1

        /**
         * Each request code marks one outgoing request, so its callback, onActivityResult or
         * onRequestPermissionsResult, can recognize its own answer.
         */
        val DO_NOT_DISTURB_REQUEST_CODE = 18
        val LOCATION_REQUEST_CODE = 19

        /**
         * Intent for opening this screen from any context; it carries no extras.
         */
        @JvmStatic
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
