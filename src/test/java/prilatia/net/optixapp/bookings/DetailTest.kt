/*
 * Drives the booking screens under Robolectric. Activities are built from intents and clicked, and
 * the until helper steps the main looper until server answers reach the views. Results are then
 * checked through the bookings repository and the StandIn server's tables. The desk tests first
 * plan a spec id in the open desk area and hand it to the confirmation screens, while the detail,
 * invitation and edit tests book a room through book and open BookingDetailActivity on it.
 * TestApp.screens() is called once data is in place and before a screen opens, and asGrace
 * restores the default sign-in even if the job throws.
 */
package prilatia.net.optixapp.bookings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.bookings.activity.BookingEditActivity
import prilatia.net.optixapp.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.desk.DeskBookingsSchedulerActivity
import prilatia.net.optixapp.bookings.desk.MultiDeskBookingConfirmationActivity
import prilatia.net.optixapp.bookings.desk.MultiDeskSelectionActivity
import prilatia.net.optixapp.bookings.desk.SingleDeskBookingConfirmationActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.type.BookingAsType

/**
 * Group D's jobs through their screens: booking one desk and several desks, a booking's detail,
 * cancelling it, answering an invitation, editing a booking, and the member's bookings. Each test
 * books its own day and hour (the stand-in's state lives for the whole run).
 */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val graph = TestApp.graph()
    private val bookings = graph.bookingsRepository()
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until done holds. */
    private fun until(done: () -> Boolean) {
        // The 15-second limit turns a hang into a failure whose message carries the latest toast,
        // showing any error the screen toasted.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Each round lets 20 ms of main-looper time pass so that posted and delayed work runs.
            // It then sleeps 10 ms of real time so that background threads can deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out; latest toast: ${ShadowToast.getTextOfLatestToast()}")
            Thread.sleep(10)
        }
    }

    /**
     * setup() moves the activity through create, start and resume to visible before it is
     * returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * row is the id of a row view, and the subtitle TextView is looked up inside that row only.
     */
    private fun subtitle(screen: Activity, row: Int) = screen.findViewById<View>(row).findViewById<TextView>(R.id.subtitleTextView).text.toString()

    /**
     * Children without a titleTextView are skipped, so the list holds the titled rows in order.
     */
    private fun texts(group: ViewGroup) = (0 until group.childCount).mapNotNull { group.getChildAt(it).findViewById<TextView>(R.id.titleTextView)?.text?.toString() }

    /** The Button of a DoneButtonLayout. */
    private fun doneButton(screen: Activity, id: Int) = screen.findViewById<ViewGroup>(id).getChildAt(1)

    /**
     * Clicks a button of the newest dialog, which must be an androidx AlertDialog or the cast
     * fails.
     */
    private fun press(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    /** Types text into the text dialog a row opened, and takes it. */
    private fun answer(text: String) {
        // The text dialog is a platform android.app.AlertDialog, unlike the dialogs that press
        // handles, hence the safe cast to that class.
        until { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        TestApp.typeInDialog(text)
    }

    /** A desk booking planned in the open desk area, as the desk listing plans it. */
    private fun deskSpec(start: Int, seconds: Int): Int {
        val planned = bookings.planner.editor(bookings.planDeskBooking(start)).edit { durationInSeconds = seconds }
        // The desk search must yield exactly one entry, the area. Selecting it gives a further
        // spec id for the screens.
        val area = bookings.getResourceAvailability(graph.venueRepository(), planned, true).blockingFirst().single()
        return bookings.planner.editor(planned).edit { selectedResource = area }
    }

    private fun detailIntent(booking: BookingInfo) = Intent(app, BookingDetailActivity::class.java).putExtra("booking", booking).putExtra("just_booked", false)

    /** Home, then the detail of the booking just made (the latest started comes first), as both desk confirmations end. */
    private fun bookedFrom(screen: Activity): BookingInfo {
        // Both starts are queued by the time the first appears. The first one taken off the queue
        // must be the detail, and the next must be home, so these reads must keep this order.
        until { shadowOf(screen).peekNextStartedActivity() != null }
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(BookingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The detail must be flagged just_booked, which gives it the "Booking confirmed" title.
        // detailIntent passes false, and that screen's title is plain "Booking".
        assertTrue(detail.getBooleanExtra("just_booked", false))
        assertEquals("Booking confirmed", open(BookingDetailActivity::class.java, detail).findViewById<Toolbar>(R.id.toolbar).title)
        // The booking is taken from the intent's parcel, not read from the server.
        return detail.getParcelableExtra("booking")!!
    }

    /** Signed in as Grace (the repository test counts Ada's desk bookings), then as Ada again. */
    private fun asGrace(job: () -> Unit) {
        TestApp.signIn("grace@example.com")
        try {
            job()
        } finally {
            // graph() is called again before signing back in. Because this is in finally, it runs
            // even when job throws.
            TestApp.graph()
            TestApp.signIn()
        }
    }

    /**
     * These are the bookings starting at start for user id "2", as sorted resource names, so the
     * server's listing order does not matter.
     */
    private fun desksBookedAt(start: Int) = bookings.getBookingList(start, start, 10, 1, BookingAsType.DESK).blockingGet().data()
        .filter { it.user()!!.fragments().userFragment().user_id() == "2" }.map { it.resource()!!.fragments().resourceFragment().name() }.sorted()

    @Test
    fun booksOneDeskFromItsConfirmation() = asGrace {
        val start = weekday(31, 9)
        val spec = deskSpec(start, 3600)
        TestApp.screens()
        val screen = open(SingleDeskBookingConfirmationActivity::class.java,
            Intent(app, SingleDeskBookingConfirmationActivity::class.java).putExtra("booking_spec_id", spec))
        // The cost list gets its adapter once the screen's pricing has loaded. Only then are the
        // desk name read and the booking confirmed.
        until { screen.findViewById<ListView>(R.id.desk_booking_confirmation_cost_list_view).adapter != null }
        val desk = screen.findViewById<TextView>(R.id.booking_detail_desk_name_textview).text.toString()
        doneButton(screen, R.id.button_layout).performClick()
        val booked = bookedFrom(screen)
        assertEquals(listOf(desk), desksBookedAt(start))
        // The checkout read from the server shows that the spec's 3600 seconds were kept.
        assertEquals(start + 3600, bookings.getBooking(booked.bookingId).blockingGet().checkoutTime)
    }

    @Test
    fun booksSeveralDesksAtOnceOnACreditThatCoversOnlyPart() = asGrace {
        val start = weekday(32, 9)
        // Allowance 2 is set to what its live bookings already used plus 5. That leaves 5 to
        // spend, too little to pay for both desks, and the finally restores the old amount for
        // later tests.
        val credit = StandIn.server.row("allowances", "allowance_id", "2")!!
        val amount = credit["amount"]
        // Cancelled bookings are left out of the sum, so only bookings still drawing on the credit
        // count.
        credit["amount"] = StandIn.server.table("bookings").filter { it["cancelled"] != true && it["allowance_id"] == "2" }
            .sumOf { it["credit_used"].toString().toDouble() } + 5
        try {
            val spec = deskSpec(start, 7200)
            TestApp.screens()
            val selection = open(MultiDeskSelectionActivity::class.java, Intent(app, MultiDeskSelectionActivity::class.java).putExtra("bookingSpecId", spec))
            val desks = selection.findViewById<RecyclerView>(R.id.desksRecyclerView)
            // Waits until at least two desk rows are laid out before reading their titles.
            until { desks.childCount >= 2 }
            val chosen = texts(desks).take(2)
            // The planned desk (the area's first) comes ticked; a second one is added.
            assertTrue(desks.getChildAt(0).findViewById<CheckBox>(R.id.desk_select_checkbox).isChecked)
            desks.getChildAt(1).performClick()
            doneButton(selection, R.id.confirmButton).performClick()
            // The confirm click only queues the next activity, so the confirmation screen is built
            // here from that intent.
            val confirmation = open(MultiDeskBookingConfirmationActivity::class.java, shadowOf(selection).nextStartedActivity)
            // Waits until the confirm button is enabled before reading the desks row and clicking.
            until { doneButton(confirmation, R.id.multi_desk_confirm_button).isEnabled }
            assertEquals(chosen.joinToString(", "), subtitle(confirmation, R.id.multi_desk_desks_row))
            doneButton(confirmation, R.id.multi_desk_confirm_button).performClick()
            bookedFrom(confirmation)
            assertEquals(chosen.sorted(), desksBookedAt(start))
            // The 5 of credit left covers part of one desk's two hours, so the two stored totals
            // differ: 5.0 and 10.0.
            assertEquals(listOf(5.0, 10.0), StandIn.server.table("bookings").filter { it["start_timestamp"] == start.toLong() && it["user_id"] == "2" }
                .map { it["total"] as Double }.sorted())
        } finally {
            credit["amount"] = amount
        }
    }

    @Test
    fun showsABookingAndCancelsIt() {
        TestApp.signIn()
        val start = weekday(33, 10)
        val booked = book(graph, 1, start, 3600, "Design review", listOf("grace@example.com"))
        TestApp.screens()
        val detail = open(BookingDetailActivity::class.java, detailIntent(booked))
        val participants = detail.findViewById<ViewGroup>(R.id.booking_detail_participants)
        // The participant names arrive after the screen opens, so this waits until Grace's name is
        // shown before checking the rest.
        until { texts(participants).contains("Grace Hopper") }
        assertEquals("Booking", detail.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Design review", detail.findViewById<TextView>(R.id.booking_detail_title_text).text)
        assertEquals("Room A", subtitle(detail, R.id.booking_detail_workspace_row))
        // The booking's own author sees no invitation block.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.booking_detail_invitation).visibility)

        // Signed out, the cancel is refused: the dialog says it could not be cancelled.
        TestApp.signOut()
        detail.findViewById<View>(R.id.booking_detail_cancel_button).performClick()
        // The positive button confirms the cancel in the dialog that the cancel button opened.
        press(DialogInterface.BUTTON_POSITIVE)
        until { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text == "The booking could not be cancelled." }
        // The test signs back in and calls screens() again before retrying on the same detail
        // screen.
        TestApp.signIn()
        TestApp.screens()
        detail.findViewById<View>(R.id.booking_detail_cancel_button).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // A successful cancel finishes the detail screen and shows the toast checked next.
        until { detail.isFinishing }
        assertEquals("Your booking has been cancelled.", ShadowToast.getTextOfLatestToast())
        assertTrue(bookings.getBookingList(start, start, 10, 1).blockingGet().data().none { it.booking_id() == "${booked.bookingId}" })
    }

    @Test
    fun anInviteeAcceptsThenDeclines() {
        TestApp.signIn()
        val booked = book(graph, 1, weekday(33, 14), 3600, "Planning", listOf("grace@example.com"))
        asGrace {
            // Grace reads the booking herself, so the intent carries her view of it as an invitee.
            val invited = bookings.getBooking(booked.bookingId).blockingGet()
            TestApp.screens()
            val detail = open(BookingDetailActivity::class.java, detailIntent(invited))
            val status = detail.findViewById<TextView>(R.id.booking_detail_invitation_status)
            assertEquals("You are invited.", status.text)
            assertEquals(View.GONE, detail.findViewById<View>(R.id.booking_detail_cancel_button).visibility)
            // stored reads the single participant's status back from the server, to check that
            // each click reached it and not only the screen.
            fun stored() = bookings.getBooking(booked.bookingId).blockingGet().participants.single().invitationStatus

            detail.findViewById<View>(R.id.booking_detail_accept_button).performClick()
            until { status.text == "You are attending." }
            assertEquals(Participant.InvitationStatus.ATTENDING, stored())
            detail.findViewById<View>(R.id.booking_detail_decline_button).performClick()
            until { status.text == "You are not attending." }
            assertEquals(Participant.InvitationStatus.NOT_ATTENDING, stored())
        }
    }

    @Test
    fun editsTitleNotesTimeAndInvitees() {
        TestApp.signIn()
        val start = weekday(34, 9)
        val booked = book(graph, 1, start, 3600, "Draft", listOf("grace@example.com"))
        TestApp.screens()
        val detail = open(BookingDetailActivity::class.java, detailIntent(booked))
        detail.findViewById<View>(R.id.booking_detail_edit_button).performClick()
        // The edit button starts the editor for a result. This intent is kept so the editor's
        // result can be delivered back to the detail screen at the end.
        val editing = shadowOf(detail).nextStartedActivityForResult.intent
        val edit = open(BookingEditActivity::class.java, editing)

        edit.findViewById<View>(R.id.booking_edit_title_row).performClick()
        answer("Review")
        edit.findViewById<View>(R.id.booking_edit_notes_row).performClick()
        answer("Bring the slides")
        // The title row shows the typed title once the dialog has taken it.
        assertEquals("Review", subtitle(edit, R.id.booking_edit_title_row))

        edit.findViewById<View>(R.id.booking_edit_time_row).performClick()
        until { shadowOf(edit).peekNextStartedActivityForResult() != null }
        val scheduler = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(DeskBookingsSchedulerActivity::class.java.name, scheduler.component!!.className)
        // The time row opens the scheduler with a spec id whose start and duration are the
        // booking's own.
        bookings.planner.getSpec(scheduler.getIntExtra("booking_spec_id", -1)).let {
            assertEquals(start, it.startTimeInSeconds)
            assertEquals(3600, it.durationInSeconds)
        }
        // The scheduler's result is delivered directly: a start 2 hours later and an end at start
        // + 9000, so 30 minutes long.
        shadowOf(edit).receiveResult(scheduler, Activity.RESULT_OK, Intent().putExtra("selectedStartTime", start + 7200).putExtra("selectedEndTime", start + 9000))
        // The cost row only becomes visible after a new time is chosen and priced.
        until { edit.findViewById<View>(R.id.booking_edit_cost_row).visibility == View.VISIBLE }
        // Opened again, the scheduler starts from the time just picked.
        edit.findViewById<View>(R.id.booking_edit_time_row).performClick()
        until { shadowOf(edit).peekNextStartedActivityForResult() != null }
        // The pick of 7200 to 9000 seconds after start becomes start + 7200 with a duration of
        // 1800 seconds.
        assertEquals(start + 7200 to 1800, bookings.planner.getSpec(shadowOf(edit).nextStartedActivityForResult.intent.getIntExtra("booking_spec_id", -1))
            .let { it.startTimeInSeconds to it.durationInSeconds })

        edit.findViewById<View>(R.id.booking_edit_add_invitees).performClick()
        val search = shadowOf(edit).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val selected = search.getParcelableArrayExtra("SELECTED_CONTACTS")!!.map { it as ContactItem }
        assertEquals(listOf("grace@example.com"), selected.map { it.emailAddress })
        val katherine = ContactItem("Katherine Johnson", "katherine@example.com", 4).apply { firstname = "Katherine"; lastname = "Johnson" }
        shadowOf(edit).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("SELECTED_CONTACTS", (selected + katherine).toTypedArray()))
        assertTrue(texts(edit.findViewById(R.id.booking_edit_invitees)).contains("Katherine Johnson"))

        doneButton(edit, R.id.booking_edit_save).performClick()
        // The editor finishes once the save has gone through, and only then is the stored booking
        // read.
        until { edit.isFinishing }
        val stored = bookings.getBooking(booked.bookingId).blockingGet()
        assertEquals(listOf("Review", "Bring the slides"), listOf(stored.bookingTitle, stored.notes))
        assertEquals(listOf(start + 7200, start + 9000), listOf(stored.checkinTime, stored.checkoutTime))
        assertEquals(setOf("grace@example.com", "katherine@example.com"), stored.participants.map { it.email }.toSet())

        // The editor's result code and intent are delivered to the detail screen, which then shows
        // the new title.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        until { detail.findViewById<TextView>(R.id.booking_detail_title_text).text == "Review" }
    }

    /** The adapter position of the row titled title, loading pages (scrolled to the end) until it shows. */
    private fun position(list: RecyclerView, title: String): Int {
        var found = -1
        until {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // Each item is bound into a fresh holder to read its title, because only laid-out rows
            // exist as views.
            found = (0 until adapter.itemCount).firstOrNull { i ->
                adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.titleTextView).text == title
            } ?: -1
            if (found < 0 && adapter.itemCount > 0) list.scrollToPosition(adapter.itemCount - 1)
            found >= 0
        }
        // Once the item is found, the list scrolls to it and waits for its row to be laid out, so
        // callers can click that row.
        list.scrollToPosition(found)
        until { list.findViewHolderForAdapterPosition(found) != null }
        return found
    }

    @Test
    fun listsTheMembersUpcomingAndPastBookings() {
        TestApp.signIn()
        val upcoming = book(graph, 6, weekday(36, 10), 3600, "Podcast recording")
        // The app cannot book in the past: a copy six weeks earlier, stored as the stand-in would have.
        val server = StandIn.server
        server.row("bookings", "booking_id", upcoming.bookingId)!!.let { stored ->
            server.table("bookings") += HashMap(stored).apply {
                this["booking_id"] = server.nextId("bookings", "booking_id")
                this["start_timestamp"] = upcoming.checkinTime - 42 * 86400L
                this["end_timestamp"] = upcoming.checkoutTime - 42 * 86400L
                this["title"] = "Last month's recording"
            }
        }
        TestApp.screens()
        // The member's bookings open for the resource booking type, on the first tab.
        val screen = open(MyBookingsActivity::class.java, MyBookingsActivity.getStartingIntent(app, Resource.BOOKING_TYPE_RESOURCE))
        val list = screen.findViewById<RecyclerView>(R.id.my_bookings_list)
        // Clicking the row opens the detail screen with that booking in its intent.
        list.findViewHolderForAdapterPosition(position(list, "Podcast recording"))!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(BookingDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(upcoming.bookingId, opened.getParcelableExtra<BookingInfo>("booking")!!.bookingId)

        // Tab 1 switches the same list to the past bookings, where the copied row appears.
        screen.findViewById<TabLayout>(R.id.my_bookings_tabs).getTabAt(1)!!.select()
        val row = list.findViewHolderForAdapterPosition(position(list, "Last month's recording"))!!.itemView
        // The past row's subtitle begins with the resource's name.
        assertTrue(row.findViewById<TextView>(R.id.subtitleTextView).text.startsWith("Podcast studio"))
    }
}
