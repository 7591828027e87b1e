/*
 * Checks push handling from a Firebase data payload through to a posted notification, its actions
 * and the screen a tap opens. The push helper follows the app's own path: PushMessagingService
 * receives the message, the test runs NotificationHandlerService by hand on the extras of pending
 * job 1007, and the latest notification in the shadow NotificationManager is what gets inspected.
 * Tapping replays the notification's saved content intent into PushLinkActivity. Most tests sign
 * in and load venue info first. Check-in rows for member 1 are removed after every test.
 */
package prilatia.net.optixapp.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.invoicing.InvoiceListActivity
import prilatia.net.optixapp.activities.more.SettingsActivity
import prilatia.net.optixapp.activities.plans.PlanActivity
import prilatia.net.optixapp.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryActivity
import prilatia.net.optixapp.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.feedback.ReportFeedbackGridActivity

/** The server's pushes, handed to the app's messaging service as Firebase hands them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun cleanUp() {
        // Removes every check-in of member 1, so a check-in made by one test cannot satisfy
        // another test's assertion.
        StandIn.server.table("checkins").removeIf { it["member_id"] == "1" }
    }

    private fun signIn() {
        TestApp.signIn()
        // Blocks until the venue info has loaded, so the venue is in place before any push
        // arrives.
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
    }

    /** Delivers the payload through PushMessagingService, runs the job it schedules, and gives the notification posted. */
    private fun push(vararg data: Pair<String, String>): Notification? {
        Robolectric.buildService(PushMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("prilatia").setData(mapOf("venue_id" to "1", *data)).build())
        // Job 1007 must have been scheduled; otherwise getPendingJob gives null and job.extras
        // throws.
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(1007)
        val service = Robolectric.buildService(NotificationHandlerService::class.java).create().get()
        // The parameters are built directly with the job's id and extras; the remaining arguments
        // are null, zero or false.
        service.onStartJob(JobParameters(null, null, 1007, job.extras, null, null, 0, false, false, false, null, null, null))
        // The handler must have finished the job by the time onStartJob returns.
        assertTrue(shadowOf(service).isJobFinished)
        // The result is null when nothing was posted, which is how the empty chat push is checked.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
    }

    /** Taps the notification; gives the screen that opens. */
    private fun tap(notification: Notification): String? {
        val trampoline = Robolectric.buildActivity(PushLinkActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // A null result means PushLinkActivity started no screen.
        return shadowOf(trampoline).nextStartedActivity?.component?.className
    }

    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun aBookingReminderOffersACheckInThatChecksTheMemberIn() {
        signIn()
        // A booking reminder for location 1 and booking 3; its only action is Check in.
        val notification = push("type" to "booking_reminder", "title" to "Your booking starts soon", "body" to "Room A at 10:00",
            "location_id" to "1", "booking_id" to "3")!!
        assertEquals("Your booking starts soon" to "Room A at 10:00", notification.title to notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Check in"), notification.actions.map { it.title.toString() })
        // Sending the action's PendingIntent and idling the main looper must leave a check-in row
        // for member 1 at location 1.
        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(StandIn.server.table("checkins").any { it["member_id"] == "1" && it["location_id"] == "1" })
    }

    @Test
    fun aBookingEndingOffersMoreTimeWhileTheWorkspaceIsFree() {
        signIn()
        // The availability value of 30 appears in the action's label as free minutes.
        val notification = push("type" to "booking_ending", "title" to "Your booking ends soon", "booking_id" to "3", "availability" to "30")!!
        assertEquals(listOf("Extend (30 min free)"), notification.actions.map { it.title.toString() })
    }

    @Test
    fun aFeedPushOpensHome() {
        signIn()
        val notification = push("type" to "feed_post", "title" to "New post", "post_id" to "12")!!
        assertEquals(HomeActivity::class.java.name, tap(notification))
    }

    @Test
    fun aLinkOpensItsScreen() {
        signIn()
        // Each link must open exactly this screen. All four bookings links open
        // MyBookingsActivity.
        val routes = listOf("bookings/room/future" to MyBookingsActivity::class, "bookings/room/past" to MyBookingsActivity::class,
            "bookings/desk/future" to MyBookingsActivity::class, "bookings/desk/past" to MyBookingsActivity::class,
            "community/directory" to DirectoryActivity::class, "community/directory/teams" to TeamDirectoryActivity::class,
            "messages" to ConversationsActivity::class, "plans" to PlanActivity::class, "teams" to TeamOverviewActivity::class,
            "user/edit" to SettingsActivity::class, "invoices" to InvoiceListActivity::class, "issues/create" to ReportFeedbackGridActivity::class,
            "user/payment-methods" to MainPaymentMethodsActivity::class)
        // The link is the assertion message, so a failure names the route that went wrong.
        for ((link, screen) in routes) assertEquals(link, screen.java.name, tap(push("type" to "news", "title" to "See this", "link" to link)!!))
    }

    @Test
    fun anUnknownLinkOpensNothing() {
        signIn()
        // bookings/all is not among the routes, so PushLinkActivity starts nothing.
        assertNull(tap(push("type" to "news", "title" to "See this", "link" to "bookings/all")!!))
    }

    @Test
    fun inSilentModeNotificationsMakeNoSound() {
        signIn()
        // Without silent mode, pushes post on the pushes channel.
        assertEquals("pushes", push("type" to "news", "title" to "Hello")!!.channelId)
        // The setting is saved before the second push, and that push lands on a channel with low
        // importance.
        PersistenceUtil.setSilentModePermission(app, true)
        val silent = push("type" to "news", "title" to "Hello")!!
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager::class.java).getNotificationChannel(silent.channelId).importance)
    }

    @Test
    fun aChatPushBringsTheConversationsUpToDateAndAnEmptyOneShowsNothing() {
        signIn()
        // JobIntentService keeps the job scheduler of the first app that enqueued work; this test's app gets its own
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // A chat push carrying only its type and venue posts no notification and leaves job 1004
        // pending instead.
        assertNull(push("type" to PushTypes.CHAT_MESSAGE))
        assertTrue((app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.any { it.id == 1004 })
    }

    @Test
    fun readsEachKindOfPayload() {
        // When type is feed_post, the payload reads as a FeedPushMessage and post_id "12" becomes
        // 12.
        val feed = PushMessage.fromFCMDataPayload(mapOf("type" to "feed_post", "post_id" to "12")) as FeedPushMessage
        assertEquals(12, feed.postId)
        // With no type but with booking fields, the payload reads as a BookingPushMessage, and the
        // strings become the ints 3, 30 and 2.
        val booking = PushMessage.fromFCMDataPayload(mapOf("booking_id" to "3", "availability" to "30", "location_id" to "2")) as BookingPushMessage
        assertEquals(listOf(3, 30, 2), listOf(booking.bookingId, booking.getAvailabilityInMin(), booking.locationId))
        // A link with on_click_type deep_link gives a GenericPushMessage; its type is empty
        // because the payload has no type key.
        val linked = PushMessage.fromFCMDataPayload(mapOf("link" to "plans", "on_click_type" to "deep_link")) as GenericPushMessage
        assertEquals("plans" to "", linked.deepLink to linked.type)
        // A payload with only venue_id and badge gives the base class, and locationId is -1
        // because no location_id is present.
        val plain = PushMessage.fromFCMDataPayload(mapOf("venue_id" to "1", "badge" to "4"))
        assertEquals(listOf(PushMessage::class.java, 1, 4, -1), listOf(plain.javaClass, plain.venueId, plain.badge, plain.locationId))
    }
}
