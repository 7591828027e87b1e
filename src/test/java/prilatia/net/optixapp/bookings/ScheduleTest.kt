/*
 * Tests booking through the screens, from the day scheduler, room details, desk scheduler and
 * multi-resource pick to the confirmation and what it stores. Most tests build a spec with
 * bookings.planner.editor(...).edit, whose id goes into a screen's starting intent. Screens are
 * opened after TestApp.screens() and driven with clicks, each followed by TestApp.idle(). The
 * intent Robolectric records for Next or Book is then checked or opened as the next screen, and
 * stored bookings are read back from the repository. Scheduler rows are found by a tag holding
 * minutes since midnight, and DoneButtonLayout parts are found by child position.
 */
package prilatia.net.optixapp.bookings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.flexbox.FlexboxLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.TestApp.roundTrip
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.activity.MultiResourceSelectionActivity
import prilatia.net.optixapp.bookings.activity.PlanSelectionActivity
import prilatia.net.optixapp.bookings.activity.RecurrenceConflictBottomFragment
import prilatia.net.optixapp.bookings.activity.RecurrenceSelectionActivity
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.ResourceBookingConfirmationActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.SearchInviteesActivity
import prilatia.net.optixapp.bookings.desk.DeskBookingsSchedulerActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.feed.ui.FullscreenImageActivity
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Scheduling a booking and confirming it, through the screens, against the stand-in: each test its own
 * weekday 50 or more days ahead (Room A has no advance limit; Room B may be booked 14 days ahead at most).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ScheduleTest {
    private val graph = TestApp.graph()
    private val bookings = graph.bookingsRepository()
    /**
     * The application context used to build the starting intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.signIn()
        // The full venue info is fetched with force set to true and blocked on before any screen
        // opens.
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
    }

    @After
    fun restoreSchedulers() {
        TestApp.graph()
    }

    /** A room's whole day, as the listing plans it for "any time". */
    private fun roomDay(resourceId: Int, day: Int) = bookings.planner.editor(bookings.planRoomBooking(day)).edit {
        selectedResource = workspace(graph, resourceId)
        defaultStartTime = true
        defaultEndTime = true
    }

    private fun scheduler(specId: Int) = open(BookingSchedulerActivity::class.java, BookingSchedulerActivity.getStartingIntent(app, specId))

    private fun row(scheduler: Activity, hour: Int, minute: Int = 0): TextView =
        scheduler.findViewById<ViewGroup>(R.id.scheduler_rows).findViewWithTag(hour * 60 + minute)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { TestApp.idle() }

    private fun Activity.bar(id: Int) = findViewById<DoneButtonLayout>(id)

    /**
     * Child 1 of the layout is its button, and child 0's child 1 is the description text. A change
     * in child order breaks these two helpers.
     */
    private fun DoneButtonLayout.button() = getChildAt(1) as Button

    private fun DoneButtonLayout.description() = ((getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    private fun Activity.subtitle(rowId: Int) = findViewById<View>(rowId).text(R.id.subtitleTextView)

    /**
     * The walk is depth-first with the view itself first, so [0] is the first TextView in layout
     * order. A view with no match gives an empty list.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } }.orEmpty()

    /** Taps the start row and the end row (its quarter included) and Next: the screen Next opens. */
    private fun choose(scheduler: BookingSchedulerActivity, start: Int, endRow: Int): Intent? {
        // start and endRow are minutes, split into hour and minute; for example 9 * 60 + 45 = 585
        // taps the 09:45 row. The result is null when Next starts no screen.
        row(scheduler, start / 60, start % 60).performClick()
        row(scheduler, endRow / 60, endRow % 60).performClick()
        scheduler.bar(R.id.scheduler_next_layout).button().performClick()
        TestApp.idle()
        return shadowOf(scheduler).nextStartedActivity
    }

    private fun typeInDialog(text: String) {
        TestApp.typeInDialog(text)
        TestApp.idle()
    }

    /** The room's details, opened from its scheduler's menu. */
    private fun roomDetails(resourceId: Int): RoomDetailsActivity {
        TestApp.screens()
        // The day is 50 days ahead, the same distance every test here keeps.
        val schedule = scheduler(roomDay(resourceId, weekday(50, 0)))
        shadowOf(schedule).clickMenuItem(R.id.action_button_room_details)
        TestApp.idle()
        // The menu starts details for a result, so the intent comes from
        // nextStartedActivityForResult.
        return open(RoomDetailsActivity::class.java, shadowOf(schedule).nextStartedActivityForResult.intent)
    }

    @Test
    fun theRoomsDetailsShowItsImagesAmenitiesAndPolicyAndAnImageOpensFullScreen() {
        val details = roomDetails(1)
        assertEquals("Room A", details.text(R.id.room_detail_room_title))
        // The page dots show because the room has two images.
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tabDots).visibility)
        assertEquals(2, details.findViewById<View>(R.id.room_details_amenities).findViewById<ViewGroup>(R.id.viewGroup).childCount)
        assertEquals("Free cancellation up to 1 day and 1 hour before the start.", details.subtitle(R.id.room_details_cancellation_policy))

        val images = details.findViewById<ViewPager>(R.id.workspaceMainImageView)
        assertEquals(2, images.adapter!!.count)
        // Selecting page 1 and tapping its image should open the full-screen pager at the same
        // index.
        images.currentItem = 1
        TestApp.idle()
        images.getChildAt(1).findViewById<ImageView>(R.id.imageView).performClick()
        val pages = open(FullscreenImageActivity::class.java, shadowOf(details).nextStartedActivity).findViewById<ViewPager>(R.id.fullscreen_image_pager)
        assertEquals(2, pages.adapter!!.count)
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun aFavouriteThatCannotBeSavedIsSwitchedBackWithoutAnotherRequest() {
        val details = roomDetails(2)
        val favourite = details.findViewById<View>(R.id.room_details_favourites).findViewById<SwitchCompat>(R.id.switchButton)
        val before = favourite.isChecked
        TestApp.signOut()
        // Events recorded before the tap are cleared, so the count below sees only this tap's:
        // exactly one.
        AmplitudeAnalytics.recorded.clear()
        // The tap runs while signed out, so saving fails and the switch must return to its earlier
        // state.
        favourite.performClick()
        TestApp.idle()
        assertEquals(before, favourite.isChecked)
        assertEquals("Cannot change favourites at this time. Please try again later.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, AmplitudeAnalytics.recorded.count { it.name == "Room Details Info Favourites" })
    }

    @Test
    fun aRoomsDayShowsItsFreeAndTakenTimesAndNextOpensTheConfirmation() {
        // A one-hour booking of Room A at 10:00 on day 51 makes the 10:00 row booked and 11:00
        // free.
        book(graph, 1, weekday(51, 10), 3600)
        TestApp.screens()
        val schedule = scheduler(roomDay(1, weekday(51, 0)))
        assertEquals("Room A", schedule.supportActionBar!!.title)
        assertEquals(listOf("08:00 Free", "10:00 Booked · Ada Lovelace", "11:00 Free"), listOf(8, 10, 11).map { row(schedule, it).text.toString() })

        val next = schedule.bar(R.id.scheduler_next_layout)
        row(schedule, 10).performClick()
        // Tapping a booked row leaves Next disabled.
        assertFalse(next.button().isEnabled)
        row(schedule, 13).performClick()
        // The end row counts with its quarter, so 14:15 ends at 14:30. 13:00 to 14:30 is 5400 s,
        // the duration checked below.
        row(schedule, 14, 15).performClick()
        assertEquals("13:00 - 14:30", next.description())
        next.button().performClick()
        TestApp.idle()
        val confirmation = shadowOf(schedule).nextStartedActivity
        assertEquals(ResourceBookingConfirmationActivity::class.java.name, confirmation.component!!.className)
        val spec = bookings.planner.getSpec(confirmation.getIntExtra("booking_spec_id", -1))
        assertEquals(weekday(51, 13), spec.startTimeInSeconds)
        assertEquals(5400, spec.durationInSeconds)
    }

    @Test
    fun aSpaceBookableAtAnyHourIsFreeOnlyOnDaysItsLocationOpens() {
        // This is a Saturday more than 56 days ahead, at 22:00 in TORONTO, as epoch seconds.
        val saturday = LocalDate.now(TORONTO).plusDays(56).with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).atTime(22, 0).atZone(TORONTO).toEpochSecond().toInt()
        /** The scheduler as a home card opens it (HomepageViewModel.prepareBookingScheduler). */
        fun card(resourceId: Int) = scheduler(bookings.planner.editor(bookings.planResourceBooking()).edit {
            startTimeInSeconds = saturday
            durationInSeconds = 3600
            selectedResource = workspace(graph, resourceId)
        })
        TestApp.screens()
        // Resource 8 is free at 22:00 that Saturday, while resource 6 shows the closed warning
        // instead of rows.
        assertEquals("22:00 Free", row(card(8), 22).text.toString())
        assertEquals("Venue closed", card(6).findViewById<View>(R.id.scheduler_warning).all(TextView::class.java)[0].text.toString())
    }

    @Test
    fun aDayPastTheAdvanceLimitWarns() {
        TestApp.screens()
        // Room B at 12 days ahead is still bookable, so rows show first.
        val schedule = scheduler(roomDay(2, weekday(12, 0)))
        assertTrue(schedule.findViewById<ViewGroup>(R.id.scheduler_rows).childCount > 0)
        val limit = schedule.findViewById<TextView>(R.id.scheduler_warning_text)
        // Next-day is tapped until the limit text shows, at most 7 times, so the check runs at
        // most 19 days ahead.
        repeat(7) { if (!limit.isShown) schedule.click(R.id.scheduler_next_day) }
        assertEquals("Too far ahead", schedule.findViewById<View>(R.id.scheduler_warning).all(TextView::class.java)[0].text.toString())
        assertEquals("Book at most 14 days in advance.", limit.text.toString())
        assertFalse(schedule.findViewById<View>(R.id.scheduler_rows_scroll).isShown)
        assertFalse(schedule.bar(R.id.scheduler_next_layout).button().isEnabled)
    }

    @Test
    fun anEndBeforeTheStartShowsTheMessageTheServerGives() {
        TestApp.screens()
        // A start row of 11:00 with an end row of 10:00 makes Next start nothing (null), and the
        // message arrives in a dialog.
        assertEquals(null, choose(scheduler(roomDay(1, weekday(52, 0))), 11 * 60, 10 * 60))
        val texts = ShadowDialog.getLatestDialog().window!!.decorView.all(TextView::class.java).map { it.text.toString() }
        assertTrue("A booking must end after it starts" in texts)
    }

    @Test
    fun aConfirmedBookingIsStoredWithItsTitleNotesInviteesPlanAndRepeatRule() {
        // Day 61 is day 54 plus 7, the second of three weekly repeats, so that repeat conflicts
        // with this booking.
        book(graph, 1, weekday(61, 9), 3600, "Taken")
        TestApp.screens()
        // The 09:00 start and 09:45 end row give 09:00 to 10:00. choose's null is ruled out here
        // with !!.
        val confirmation = open(ResourceBookingConfirmationActivity::class.java, choose(scheduler(roomDay(1, weekday(54, 0))), 9 * 60, 9 * 60 + 45)!!)
        confirmation.click(R.id.booking_confirmation_title_row)
        typeInDialog("Board meeting")
        confirmation.click(R.id.booking_confirmation_notes_row)
        typeInDialog("Quarterly figures")
        assertEquals("Board meeting", confirmation.subtitle(R.id.booking_confirmation_title_row))

        confirmation.click(R.id.booking_confirmation_invitees_row)
        roundTrip(confirmation, SearchInviteesActivity::class.java) { search ->
            search.findViewById<EditText>(R.id.invitees_search).setText("grace")
            TestApp.idle()
            val found = search.findViewById<ListView>(R.id.invitees_list)
            assertEquals("Grace Hopper · grace@example.com", found.adapter.getItem(0))
            found.performItemClick(null, 0, 0)
            search.bar(R.id.invitees_done).button().performClick()
        }
        assertEquals("Grace Hopper", (confirmation.findViewById<FlexboxLayout>(R.id.invitees_flexbox).getChildAt(0) as TextView).text.toString())

        confirmation.click(R.id.booking_confirmation_cost_row)
        roundTrip(confirmation, PlanSelectionActivity::class.java) { plans ->
            val list = plans.findViewById<ListView>(R.id.plan_selection_list)
            // The plan is picked by its label wherever it sits, and first() throws if no item
            // matches.
            list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == "Add to my invoice" }, 0)
        }
        assertEquals("Add to my invoice", confirmation.subtitle(R.id.booking_confirmation_cost_row))
        assertEquals("Total $20", confirmation.bar(R.id.booking_confirmation_book_button).description())

        confirmation.click(R.id.booking_confirmation_recurring_row)
        roundTrip(confirmation, RecurrenceSelectionActivity::class.java) { repeat ->
            repeat.click(R.id.recurrence_weekly)
            repeat.findViewById<EditText>(R.id.recurrence_count).setText("3")
            repeat.bar(R.id.recurrence_done).button().performClick()
            TestApp.idle()
            // The repeat screen's result reports the rule as validated.
            assertTrue(shadowOf(repeat).resultIntent.getBooleanExtra("validated", false))
        }
        val recurring = confirmation.findViewById<View>(R.id.booking_confirmation_recurring_row)
        assertEquals("Weekly, 3 times", recurring.text(R.id.titleTextView))
        // The count of one marks the repeat on day 61, which cannot be booked.
        assertEquals("1", recurring.text(R.id.unreadCountTextView))
        recurring.findViewById<View>(R.id.unreadCountTextView).performClick()
        TestApp.idle()
        val sheet = (confirmation.supportFragmentManager.findFragmentByTag("dialog_fragment") as RecurrenceConflictBottomFragment).requireView()
        assertEquals("1 time cannot be booked", sheet.text(R.id.recurrence_conflicts_title))
        assertEquals("Room A is already booked at this time", sheet.text(R.id.subtitleTextView))

        confirmation.bar(R.id.booking_confirmation_book_button).button().performClick()
        TestApp.idle()
        val shown = shadowOf(confirmation).nextStartedActivity
        // nextStartedActivity yields intents in start order, so shown is the first started and the
        // HomeActivity check is on the second.
        assertEquals(HomeActivity::class.java.name, shadowOf(confirmation).nextStartedActivity.component!!.className)
        assertTrue(shown.getBooleanExtra("just_booked", false))
        TestApp.graph()
        // getParcelableExtra(String) is deprecated from API 33, where a class-taking overload was
        // added.
        @Suppress("DEPRECATION")
        val stored = bookings.getBooking(shown.getParcelableExtra<BookingInfo>("booking")!!.bookingId).blockingGet()
        assertEquals(listOf("Board meeting", "Quarterly figures", "grace@example.com"), listOf(stored.bookingTitle, stored.notes, stored.participants.single().email))
        assertEquals(20f, stored.costTotal)
        // Of the repeats on days 54, 61 and 68, only 54 and 68 are stored, because 61 conflicts.
        assertEquals(listOf(weekday(54, 9), weekday(68, 9)), bookings.getBookingList(weekday(54, 9), weekday(68, 9), 10, 1, BookingAsType.ROOM)
            .blockingGet().data().filter { it.title() == "Board meeting" }.map { it.start_timestamp() }.sorted())
    }

    @Test
    fun severalResourcesOfAGroupAreBookedAtOnce() {
        TestApp.signIn("grace@example.com")
        // The spec is four hours from 08:00 on day 57, for the type of workspace 3.
        val planned = bookings.planner.editor(bookings.planResourceBooking(weekday(57, 8))).edit {
            selectedResourceType = workspace(graph, 3).selectedType
            durationInSeconds = 4 * 3600
        }
        // single() requires exactly one area to be free for that time.
        val area = bookings.getResourceAvailability(1, planned, true).blockingFirst().single()
        TestApp.screens()
        val selection = open(MultiResourceSelectionActivity::class.java,
            MultiResourceSelectionActivity.getStartingIntent(app, bookings.planner.editor(planned).edit { selectedResource = area }))
        val desks = selection.findViewById<ListView>(R.id.multi_resource_list)
        assertEquals(listOf("Desk 1", "Desk 2", "Desk 3"), (0 until desks.count).map { desks.adapter.getItem(it) })
        // Items 0 and 1, Desk 1 and Desk 2, are stored below as resources 3 and 4.
        desks.performItemClick(null, 0, 0)
        desks.performItemClick(null, 1, 1)
        selection.bar(R.id.multi_resource_continue).button().performClick()
        TestApp.idle()

        val schedule = open(BookingSchedulerActivity::class.java, shadowOf(selection).nextStartedActivity)
        assertEquals("1 time slot available", schedule.text(R.id.titleTextView))
        // The one slot is tapped through its view holder, and the bar then shows its 08:00-12:00
        // range.
        schedule.findViewById<RecyclerView>(R.id.listView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("08:00 - 12:00", schedule.bar(R.id.scheduler_next_layout).description())
        schedule.bar(R.id.scheduler_next_layout).button().performClick()
        TestApp.idle()
        val confirmation = open(ResourceBookingConfirmationActivity::class.java, shadowOf(schedule).nextStartedActivity)
        confirmation.bar(R.id.booking_confirmation_book_button).button().performClick()
        TestApp.idle()
        TestApp.graph()
        // The ids are sorted because the list order is not relied on.
        assertEquals(listOf("3", "4"), bookings.getBookingList(weekday(57, 8), weekday(57, 8), 10, 1).blockingGet().data()
            .map { it.resource()!!.fragments().resourceFragment().resource_id() }.sorted())
    }

    @Test
    fun aTimeSlotSchedulerIsRecreatedWithItsSlots() {
        val planned = bookings.planner.editor(bookings.planResourceBooking(weekday(58, 8))).edit {
            selectedResourceType = workspace(graph, 3).selectedType
            durationInSeconds = 4 * 3600
        }
        val area = bookings.getResourceAvailability(1, planned, true).blockingFirst().single()
        TestApp.screens()
        val schedule = Robolectric.buildActivity(BookingSchedulerActivity::class.java,
            BookingSchedulerActivity.getStartingIntent(app, bookings.planner.editor(planned).edit { selectedResource = area })).setup()
        TestApp.idle()
        assertEquals("1 time slot available", schedule.get().text(R.id.titleTextView))
        // recreate() runs the activity through a configuration change, and the slot count must
        // still show afterwards.
        schedule.recreate()
        TestApp.idle()
        assertEquals("1 time slot available", schedule.get().text(R.id.titleTextView))
    }

    @Test
    fun theDeskSchedulerWarnsOfTheMinimumAndHandsBackAnAcceptedTime() {
        // 09:00 for two hours ends at 11:00. With the end row counting its quarter, that is the
        // 10:45 row checked below.
        val planned = bookings.planner.editor(bookings.planDeskBooking(weekday(53, 9))).edit {
            selectedResource = workspace(graph, 5)
            durationInSeconds = 2 * 3600
            defaultEndTime = true
        }
        TestApp.screens()
        val desk = open(DeskBookingsSchedulerActivity::class.java, DeskBookingsSchedulerActivity.getDeskStartingIntent(app, planned))
        val save = desk.findViewById<Button>(R.id.action_button_room_save)
        assertTrue(save.isShown)
        assertTrue(row(desk, 10, 45).isSelected)

        row(desk, 13).performClick()
        // A second tap earlier than the first leaves a selection the bar reports as under the
        // minimum, and save stays disabled.
        row(desk, 11).performClick()
        assertEquals("A booking must last at least 30 minutes.", desk.bar(R.id.scheduler_next_layout).description())
        assertFalse(save.isEnabled)

        row(desk, 13).performClick()
        // Rows 13:00 to 14:00 give 13:00 to 14:15, handed back as epoch seconds in the result
        // intent.
        row(desk, 14).performClick()
        assertTrue(save.isEnabled)
        save.performClick()
        assertTrue(desk.isFinishing)
        assertEquals(weekday(53, 13), shadowOf(desk).resultIntent.getIntExtra("selectedStartTime", 0))
        assertEquals(weekday(53, 14, 15), shadowOf(desk).resultIntent.getIntExtra("selectedEndTime", 0))
    }
}
