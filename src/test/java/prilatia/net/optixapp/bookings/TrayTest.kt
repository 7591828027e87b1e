package prilatia.net.optixapp.bookings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.venue.feedback.ReportFeedbackGridActivity

/** The active-booking tray on the room listing: a booking in progress, extending, ending and reporting an issue on it. */
@RunWith(RobolectricTestRunner::class)
class TrayTest {
    private val graph = TestApp.graph().also { RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A booking of the phone booth (bookable at any hour) running now, and the listing that shows the tray. */
    private fun trayWithRunningBooking(): Pair<RoomListingActivity, BookingInfo> {
        TestApp.signIn()
        val now = (System.currentTimeMillis() / 1000).toInt()
        val running = book(graph, 8, now - now % 900, 3600)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        OptixNavUtils.Bookings.planBooking(home, graph.bookingsRepository().planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        val listing = Robolectric.buildActivity(RoomListingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        return listing to running
    }

    private fun RoomListingActivity.tray(id: Int) = findViewById<View>(R.id.bookingsLayout).findViewById<View>(id)

    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsTheBookingInProgressAndOpensIt() {
        val (listing, running) = trayWithRunningBooking()
        assertTrue(listing.hasActiveBooking())
        assertEquals("Phone booth", listing.findViewById<TextView>(R.id.titleTextView).text)
        listing.tray(R.id.viewButton).performClick()
        val detail = shadowOf(listing).nextStartedActivity
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(running.bookingId, detail.getParcelableExtra<BookingInfo>("booking")!!.bookingId)
    }

    @Test
    fun extendsTheBookingAndStoresTheNewEnd() {
        val (listing, running) = trayWithRunningBooking()
        listing.tray(R.id.extendButton).performClick()
        idle()
        shadowOf(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).clickOnItem(1)
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(running.checkoutTime + 1800, graph.bookingsRepository().getBooking(running.bookingId).blockingGet().checkoutTime)
    }

    @Test
    fun endsTheBooking() {
        val (listing, running) = trayWithRunningBooking()
        listing.tray(R.id.endButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listing.getString(R.string.booking_active_ended_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(graph.bookingsRepository().getBooking(running.bookingId).blockingGet().endedTime > 0)
    }

    @Test
    fun reportsAnIssueOnTheBookedWorkspace() {
        val (listing, running) = trayWithRunningBooking()
        listing.tray(R.id.reportButton).performClick()
        val report = Robolectric.buildActivity(ReportFeedbackGridActivity::class.java, shadowOf(listing).nextStartedActivity).setup().get()
        report.findViewById<GridView>(R.id.gridView).run { performItemClick(null, 0, 0) }
        report.fragmentManager.executePendingTransactions()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val description = "The booth's light flickers ${System.nanoTime()}"
        (dialog.findViewById<View>(android.R.id.custom) ?: dialog.window!!.decorView).let { findEditText(it) }.setText(description)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(report.getString(R.string.reportIssue_sent), ShadowToast.getTextOfLatestToast())
        val issue = StandIn.server.table("issues").single { it["description"] == description }
        assertEquals("${running.wsId}", issue["resource_id"])
        assertEquals("Wi-Fi", issue["category"])
    }

    private fun findEditText(view: View): EditText = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { runCatching { findEditText(view.getChildAt(it)) }.getOrNull() }.first()
        else -> throw NoSuchElementException()
    }
}
