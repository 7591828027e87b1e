/*
 * Drives SettingsActivity under Robolectric and checks each change against the rows of
 * StandIn.server, not the screen alone: notification switches against notification_settings,
 * tracking and directory listing against the members row, the password against the users row.
 * signIn signs in, loads the full venue and then writes the venue_settings preferences, so
 * feature-gated cells depend on what each test passes. The silent-mode test follows the path from
 * the access request through the location permission to GPSService changing the ringer mode and
 * putting it back.
 */
package prilatia.net.optixapp.activities

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.more.ChangePasswordActivity
import prilatia.net.optixapp.activities.more.SettingsActivity
import prilatia.net.optixapp.dataModels.NotificationSettingItem.NotificationStatus
import prilatia.net.optixapp.geolocation.geofence.GPSService
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.utilities.PersistenceUtil

/** The member's settings through SettingsActivity, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Set when JUnit creates the test instance, so TestApp.graph's synchronous schedulers are in
     * place before any test body runs.
     */
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()

    /** Signs in, loads the venue, then gives it the features and tracking level the test wants. */
    private fun signIn(email: String, features: Set<String> = emptySet(), trackingLevel: Int = 1) {
        TestApp.signIn(email)
        // The preferences are written after the venue load, so the values the test passes are the
        // ones in place when the screen opens.
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        // apply() updates the in-memory preferences at once, so a screen built right after reads
        // the new values even before the disk write ends.
        app.getSharedPreferences("venue_settings", Context.MODE_PRIVATE).edit()
            .putStringSet("features", features).putInt("member_tracking_level", trackingLevel).apply()
    }

    /**
     * A new screen on each call, created, started and resumed by setup(), so it loads the current
     * stored state.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.getStartingIntent(app)).setup().get()

    /**
     * Each settings cell holds a SwitchCompat with the id switchButton; cell is the id of the cell
     * itself.
     */
    private fun Activity.switch(cell: Int) = findViewById<View>(cell).findViewById<SwitchCompat>(R.id.switchButton)

    private fun status(userId: String, type: Int) = StandIn.server.table("notification_settings")
        .firstOrNull { it["user_id"] == userId && it["notification_type_id"].toString().toDouble().toInt() == type }?.get("status")?.toString()?.toDouble()?.toInt() ?: 1

    private fun member(id: String) = StandIn.server.row("members", "member_id", id)!!

    private fun flag(member: Map<String, Any?>, key: String) = member[key].toString().toDouble().toInt()

    @Test
    fun loadsEachSwitchAsStored() {
        signIn("katherine@example.com")
        // Type 24 is stored off before the screen opens; only the booking-reminder switch is then
        // expected unchecked, and the last line stores type 24 on again so later tests on the same
        // server see it as before.
        graph.userRepository().updateNotificationSettings(24, NotificationStatus.OFF).blockingFirst()
        val screen = settings()
        assertFalse(screen.switch(R.id.bookingReminderPushNotificationCell).isChecked)
        assertTrue(screen.switch(R.id.bookingConfirmationNotificationCell).isChecked)
        assertTrue(screen.switch(R.id.listOnDirectoryCell).isChecked)
        graph.userRepository().updateNotificationSettings(24, NotificationStatus.ON).blockingFirst()
    }

    @Test
    fun turnsAnEMailAndAPushNotificationOffAndOn() {
        signIn("katherine@example.com")
        // Each pair is a cell and the notification type id its switch writes: 19 for booking
        // confirmation, 32 for booking ending. One click on a fresh screen stores 0, a newly
        // opened screen must load the switch as off, and a click there stores 1.
        for (cell in listOf(R.id.bookingConfirmationNotificationCell to 19, R.id.bookingEndingPushNotificationCell to 32)) {
            settings().switch(cell.first).performClick()
            assertEquals(0, status("4", cell.second))
            val reloaded = settings()
            assertFalse(reloaded.switch(cell.first).isChecked)
            reloaded.switch(cell.first).performClick()
            assertEquals(1, status("4", cell.second))
        }
    }

    @Test
    fun storesTrackingAndListingOnTheMember() {
        signIn("grace@example.com", trackingLevel = 3)
        val screen = settings()
        // The starting state is read from the screen, not assumed: a checked switch stores 0 after
        // the first click and 1 after the second, an unchecked one the reverse. Tracking level 3
        // is passed so the tracking cell is shown, as the last test checks.
        for ((cell, key) in listOf(R.id.trackingCell to "anonymous_tracking", R.id.listOnDirectoryCell to "list_on_directory")) {
            val was = screen.switch(cell).isChecked
            screen.switch(cell).performClick()
            assertEquals(if (was) 0 else 1, flag(member("2"), key))
            screen.switch(cell).performClick()
            assertEquals(if (was) 1 else 0, flag(member("2"), key))
        }
    }

    @Test
    fun changesThePasswordAfterRefusingAWrongOne() {
        // nanoTime gives a new address on each run, so the signup never meets an account made by
        // an earlier run on the same server.
        val email = "pat${System.nanoTime()}@example.com"
        graph.userRepository().signupUser(email, "Pat", "Doe", "secret1").blockingGet()
        signIn(email)
        val screen = settings()
        val cell = screen.findViewById<View>(R.id.passwordChangeCell)
        // One tap, down and up, opens the password screen once
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        // Idling the main looper runs what the touch pair queued, including the click, before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertNull(shadowOf(screen).nextStartedActivity)
        fun submit(current: String) {
            change.findViewById<EditText>(R.id.currentPasswordEditText).setText(current)
            change.findViewById<EditText>(R.id.newPasswordEditText).setText("secret2")
            change.findViewById<View>(R.id.saveButton).performClick()
        }
        // A wrong current password must keep the screen open and show the server's message as a
        // toast; the right one finishes it and the users row then holds the new password.
        submit("wrong")
        assertEquals("Wrong password. The current password is not correct.", ShadowToast.getTextOfLatestToast())
        assertFalse(change.isFinishing)
        submit("secret1")
        assertTrue(change.isFinishing)
        assertEquals("secret2", StandIn.server.table("users").single { it["email"] == email }["password"])
    }

    @Test
    fun opensThePhonesNotificationSettings() {
        signIn("katherine@example.com")
        val screen = settings()
        // The cell with the id locationCell is the one that opens the app's notification settings;
        // the package goes in the platform's APP_PACKAGE extra.
        screen.findViewById<View>(R.id.locationCell).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(app.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun silentModeAsksForAccessThenSilencesThePhoneAtTheVenueUntilSwitchedOff() {
        signIn("katherine@example.com")
        val screen = settings()
        // The switch first asks for notification-policy access through a screen started for a
        // result; once access is granted and the result returns, the screen asks for fine
        // location, and GPSService is started only after that is granted.
        screen.switch(R.id.silentModeCell).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", request.intent.action)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        val permission = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), permission.requestedPermissions.toList())
        // No service yet: the start must wait for the location answer.
        assertEquals(null, shadowOf(app).nextStartedService)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        screen.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // Robolectric records a started service without running it, so the test builds it and
        // delivers one start itself, with no flags and start id 1.
        val service = Robolectric.buildService(GPSService::class.java).create().startCommand(0, 1)
        val venue = graph.venueRepository().getSelectedVenueLocation().blockingGet()
        /** A minute later, the device at latitude, longitude. */
        fun at(latitude: Double, longitude: Double) {
            // The main looper's clock moves a minute ahead before each fix, so whatever is
            // scheduled on it in that minute runs first.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1))
            shadowOf(app.getSystemService(LocationManager::class.java))
                .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    this.latitude = latitude
                    this.longitude = longitude
                    // The fix is stamped with the current elapsed-realtime clock rather than left
                    // at zero.
                    elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
                })
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        val audio = app.getSystemService(AudioManager::class.java)
        // Vibrate is the starting mode so the last assertion can tell a restore of the earlier
        // mode from a plain return to normal: leaving the venue gives normal, yet destroying the
        // service brings back vibrate.
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        at(venue.latitude, venue.longitude)
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        // One degree of latitude is about 111 km, far outside the venue.
        at(venue.latitude + 1, venue.longitude)
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)

        // Back at the venue, so the phone is silent again when the switch is turned off.
        at(venue.latitude, venue.longitude)

        screen.switch(R.id.silentModeCell).performClick()
        assertFalse(PersistenceUtil.getSilentModePermission(app))
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
    }

    @Test
    fun featureGatedCellsShowOnlyWithTheirFeature() {
        // The first screen has the comment_to_post feature and tracking level 3, and both cells
        // show; the second sign-in writes no features and level 1, and both cells are hidden.
        signIn("katherine@example.com", setOf("feature.comment_to_post"), trackingLevel = 3)
        settings().run {
            assertEquals(View.VISIBLE, findViewById<View>(R.id.postCommentedPushNotificationCell).visibility)
            assertEquals(View.VISIBLE, findViewById<View>(R.id.trackingCell).visibility)
        }
        signIn("katherine@example.com")
        settings().run {
            assertEquals(View.GONE, findViewById<View>(R.id.postCommentedPushNotificationCell).visibility)
            assertEquals(View.GONE, findViewById<View>(R.id.trackingCell).visibility)
        }
    }
}
