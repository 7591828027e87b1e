/*
 * Tests the active-booking sheet on the room listing and the extend dialog, with a booking of
 * resource 8 running. trayOnTheListing signs in, books an hour starting at the current quarter
 * hour, and opens the listing from home so the sheet is attached under its tag. Each test taps a
 * sheet button, answers any dialog, and reads the booking back from the repository or the rows in
 * StandIn.server. running is set before each test's checks and read in @After to delete that row.
 * The computation scheduler runs on trampoline from construction until @After resets it.
 */
package prilatia.net.optixapp.bookings

import android.content.DialogInterface
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.active.ActiveBookingBottomSheetFragment
import prilatia.net.optixapp.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.venue.feedback.ReportFeedbackGridActivity

/**
 * The active-booking tray on the room listing, with a booking of the phone booth (bookable at any
 * hour) running now: each test removes its booking from the stand-in afterwards, for the next one.
 */
@RunWith(RobolectricTestRunner::class)
class TrayTest {
    /**
     * Trampoline runs computation work at once on the calling thread, so no clock has to be
     * advanced.
     */
    private val graph = TestApp.graph().also { RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() } }
    private lateinit var running: BookingInfo

    private fun trayOnTheListing(): RoomListingActivity {
        TestApp.signIn()
        // The start is rounded down to a 900 s boundary, for example 10:07:30 to 10:00:00. The
        // booking has therefore begun and runs until an hour after that boundary.
        val now = (System.currentTimeMillis() / 1000).toInt()
        running = book(graph, 8, now - now % 900, 3600)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        OptixNavUtils.Bookings.planBooking(home, graph.bookingsRepository().planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        TestApp.screens()
        return open(RoomListingActivity::class.java, shadowOf(home).nextStartedActivity)
    }

    @After
    fun removeTheBooking() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        // Rows are matched by booking_id compared as text, so the id's type in the table does not
        // matter.
        StandIn.server.table("bookings").removeIf { it["booking_id"].toString() == "${running.bookingId}" }
    }

    private fun RoomListingActivity.tray(): View =
        supportFragmentManager.findFragmentByTag(ActiveBookingBottomSheetFragment.TAG)!!.requireView()

    private fun RoomListingActivity.click(id: Int) = tray().findViewById<View>(R.id.bookingsLayout).findViewById<View>(id).performClick()

    /**
     * This presses the latest AlertDialog's positive button.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun stored() = TestApp.direct { graph.bookingsRepository().getBooking(running.bookingId).blockingGet() }

    @Test
    fun showsTheBookingInProgressAndOpensIt() {
        val listing = trayOnTheListing()
        assertTrue(listing.hasActiveBooking())
        assertEquals("Phone booth", listing.tray().findViewById<TextView>(R.id.titleTextView).text)
        listing.click(R.id.viewButton)
        val detail = shadowOf(listing).nextStartedActivity
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the running booking as the "booking" parcel.
        assertEquals(running.bookingId, detail.getParcelableExtra<BookingInfo>("booking")!!.bookingId)
    }

    @Test
    fun extendsTheBookingAndStoresTheNewEnd() {
        val listing = trayOnTheListing()
        listing.click(R.id.extendButton)
        TestApp.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        TestApp.idle()
        positive()
        TestApp.idle()
        assertEquals(running.checkoutTime + 1800, stored().checkoutTime)
    }

    @Test
    fun anExtensionPastMidnightEndsTheNextDay() {
        TestApp.signIn()
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        // This booking runs from 22:45 to 23:45. Choice 2 adds 3600 s at that end, ending at 00:45
        // the next day.
        running = book(graph, 8, weekday(3, 22, 45), 3600)
        TestApp.screens()
        open(HomeActivity::class.java).onExtendBookingClicked(running)
        TestApp.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        TestApp.idle()
        assertEquals("Extend until 00:45?", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }

    @Test
    fun endsTheBooking() {
        val listing = trayOnTheListing()
        listing.click(R.id.endButton)
        positive()
        TestApp.idle()
        assertEquals(listing.getString(R.string.booking_active_ended_toast), ShadowToast.getTextOfLatestToast())
        // Ending the booking stores a positive endedTime.
        assertTrue(stored().endedTime > 0)
    }

    @Test
    fun reportsAnIssueOnTheBookedWorkspace() {
        val listing = trayOnTheListing()
        listing.click(R.id.reportButton)
        val report = Robolectric.buildActivity(ReportFeedbackGridActivity::class.java, shadowOf(listing).nextStartedActivity).setup().get()
        report.findViewById<GridView>(R.id.gridView).performItemClick(null, 0, 0)
        // The grid item opens a platform fragment, so its transaction is run now.
        report.fragmentManager.executePendingTransactions()
        // nanoTime makes the text unique, so single() finds only this issue.
        val description = "The booth's light flickers ${System.nanoTime()}"
        TestApp.typeInDialog(description)
        TestApp.idle()
        assertEquals(report.getString(R.string.reportIssue_sent), ShadowToast.getTextOfLatestToast())
        val issue = StandIn.server.table("issues").single { it["description"] == description }
        // The issue carries the booking's workspace id and the category of the first grid item.
        assertEquals("${running.wsId}", issue["resource_id"])
        assertEquals("Wi-Fi", issue["category"])
    }
}
