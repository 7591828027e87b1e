/*
 * Drives the bookable-space listing with Robolectric. Each test opens it the way the home screen
 * plans a booking, picks a date and reads the card titles with rows(). Filter sheets are found by
 * fragment tag after an idle and changed through their pickers, rows or buttons. The done button's
 * count is checked once settle() has run the main looper and the TestScheduler past the debounce,
 * and tapping done filters the cards and relabels the time chip. The computation scheduler is
 * swapped for clock in @Before and reset in @After, so screens built inside a test use clock for
 * any computation delay.
 */
package prilatia.net.optixapp.bookings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.filter.BookingTimeFilterFragment
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.widgets.LikeView

/**
 * The listing of free rooms, desks and resources (RoomListingActivity) and its filter sheets, against the
 * stand-in. Days are weekdays at least a few days ahead (weekday()), each test its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ListingTest {
    /**
     * JUnit builds a new instance for each test method, so each test takes its own graph and
     * repository.
     */
    private val graph = TestApp.graph()
    private val bookings = graph.bookingsRepository()
    /**
     * A TestScheduler only moves when advanceTimeBy is called, so debounced work waits here until
     * settle() runs.
     */
    private val clock = TestScheduler()

    /** The screens get the stand-in's answers on the main looper; the sheets' 400 ms debounce runs on the test's clock. */
    @Before
    fun signIn() {
        // From here on every computation-scheduler lookup returns clock, so a delay on that
        // scheduler is held until the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TestApp.signIn()
        TestApp.screens()
    }

    @After
    fun restoreSchedulers() {
        // A null handler restores RxJava's default computation scheduler, so clock does not carry
        // into later tests in the same JVM.
        RxJavaPlugins.setComputationSchedulerHandler(null)
        TestApp.graph()
    }

    /** The filter sheets ask for a count 400 ms after the last change. */
    private fun settle() {
        // The first idle lets the change that starts the debounce reach the scheduler before time
        // is moved.
        TestApp.idle()
        clock.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        // The second idle delivers the count, which arrives on the main looper, to the done
        // button.
        TestApp.idle()
    }

    /** The listing as the home screen opens it for a planned booking. */
    private fun plan(specId: Int, title: String, type: String): RoomListingActivity {
        // setup() takes the home activity through create, start and resume, so planBooking can
        // start an activity from it.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        OptixNavUtils.Bookings.planBooking(home, specId, title, type)
        // Robolectric only records started intents, so the intent is taken from the shadow and
        // opened by hand.
        return open(shadowOf(home).nextStartedActivity)
    }

    private fun open(intent: Intent): RoomListingActivity = open(RoomListingActivity::class.java, intent)

    /**
     * Only cards currently laid out are searched, and single() throws when no card or several
     * cards carry the title, so titles must be unique among them.
     */
    private fun row(listing: RoomListingActivity, title: String): View =
        list(listing).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .single { it.findViewById<TextView>(R.id.cardTitleTextView).text.toString() == title }

    /** The chip row: the time chip first, then the more-filters button. */
    private fun chips(listing: RoomListingActivity): ViewGroup = shown(listing).requireView().findViewById(R.id.flexboxLayout)

    /**
     * The idle lets the transaction started by the chip click commit first. The !! makes a sheet
     * missing under the tag fail the test at once.
     */
    private fun sheet(listing: RoomListingActivity, tag: String): Fragment {
        TestApp.idle()
        return listing.supportFragmentManager.findFragmentByTag(tag)!!
    }

    private fun Fragment.done(): Button = requireView().findViewById(R.id.doneButton)

    /** The titles the stand-in gives for a booking of the type from start to the end of the day. */
    private fun free(specId: Int): List<String?> {
        // Both default flags make the spec cover the day from its start to its end. Its id is
        // passed to getResourceAvailability with the venue repository, and the titles are read off
        // the first emission.
        val spec = bookings.planner.editor(specId).edit { defaultStartTime = true; defaultEndTime = true }
        return TestApp.direct { bookings.getResourceAvailability(graph.venueRepository(), spec, true).blockingFirst() }.map { it.title }
    }

    @Test
    fun listsTheRoomsFreeOnADatePicked() {
        val listing = plan(bookings.planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        // The toolbar shows the title that planBooking was given.
        assertEquals("Rooms", listing.toolbar.title.toString())
        pickDate(listing, weekday(4, 12))
        assertEquals(listOf("Room A", "Room B"), rows(listing))
        assertEquals("6 people", row(listing, "Room A").findViewById<TextView>(R.id.cardCapacityTextView).text.toString())
        val times = row(listing, "Room A").findViewById<RecyclerView>(R.id.cardTimelineRecyclerView)
        // The first timeline entry must read as two-digit hour and minute pairs, for example
        // "08:00-18:00".
        assertTrue((times.getChildAt(0) as TextView).text.matches(Regex("\\d\\d:\\d\\d-\\d\\d:\\d\\d")))
    }

    @Test
    fun listsTheDesksFreeTodayAndTomorrow() {
        val listing = plan(bookings.planDeskBooking(), "Desks", Resource.BOOKING_TYPE_DESK)
        // The expected rows depend on the wall clock. The first start still possible today comes
        // from calculateFirstPossibleStartTimestampForToday, and an empty answer means the warning
        // must show in place of cards.
        val today = free(bookings.planDeskBooking(BookingScheduler.calculateFirstPossibleStartTimestampForToday(graph.app(), false)))
        if (today.isEmpty()) assertEquals(View.VISIBLE, shown(listing).warningMessageLayout.visibility)
        else assertEquals(today, rows(listing))

        // Tab 1 is checked against tomorrow's date below.
        tab(listing, 1)
        val tomorrow = Instant.now().atZone(TORONTO).toLocalDate().plusDays(1)
        // DayOfWeek values run from Monday = 1 to Sunday = 7, so > 5 means Saturday or Sunday. For
        // example, a run on a Friday makes tomorrow 6, and only the warning is expected.
        if (tomorrow.dayOfWeek.value > 5) assertEquals(View.VISIBLE, shown(listing).warningMessageLayout.visibility)
        else assertEquals(listOf("Open desk area"), rows(listing))
    }

    @Test
    fun theTimeFilterCountsTheRoomsFreeThenAndDoneFiltersTheList() {
        val day = weekday(6, 15, 15)
        // Resource 1 gets a one-hour booking from 15:15 that day, so a 15:15 one-hour filter
        // should leave only Room B.
        TestApp.direct { book(graph, 1, day, 3600) }
        val listing = plan(bookings.planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        pickDate(listing, day)
        // With no time filter, both rooms are still listed, because Room A is free at other hours
        // of the day.
        assertEquals(listOf("Room A", "Room B"), rows(listing))

        // Child 0 of the chip row is the time chip.
        chips(listing).getChildAt(0).performClick()
        val sheet = sheet(listing, "time_filter_dialog_fragment") as BookingTimeFilterFragment
        val start = sheet.requireView().findViewById<NumberPicker>(R.id.startTimePicker)
        // With displayedValues set, a NumberPicker's value is an index into them, so the label's
        // index is assigned.
        start.value = start.displayedValues.indexOf("15:15")
        // Assigning value does not notify the sheet, so the idle scroll state is reported by hand
        // for the sheet to read the new value.
        sheet.onScrollStateChange(start, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
        val duration = sheet.requireView().findViewById<NumberPicker>(R.id.durationPicker)
        duration.value = duration.displayedValues.indexOf("1h")
        sheet.onScrollStateChange(duration, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
        settle()
        assertEquals("Show 1 room", sheet.done().text.toString())

        sheet.done().performClick()
        assertEquals(listOf("Room B"), rows(listing))
        // The chip shows the chosen start and that start plus the one-hour duration.
        assertEquals("15:15 - 16:15", (chips(listing).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theTimeSlotFilterCountsTheDeskAreasFreeInASlotWhateverDeskIsFree() {
        val day = weekday(5, 13)
        // Under the second account, resources 3, 4 and 5 are booked from 13:00 for five hours, and
        // 3 and 4 also from 08:00 to 13:00 (day minus 5 h, for 4 h). That leaves only 5 free in
        // the 08:00-12:00 slot and none in the afternoon.
        TestApp.direct {
            TestApp.signIn("grace@example.com")
            listOf(3, 4, 5).forEach { book(graph, it, day, 5 * 3600, account = 2) }
            listOf(3, 4).forEach { book(graph, it, day - 5 * 3600, 4 * 3600, account = 2) }
            // Signing back in makes the listing below run as the default account.
            TestApp.signIn()
        }
        // The first type returned for id "2" becomes the spec's selectedResourceType.
        val hotDesks = TestApp.direct { bookings.getResourceTypes(listOf("2")).blockingGet() }.data()[0].fragments().resourceTypeFragment()
        val spec = bookings.planner.editor(bookings.planResourceBooking()).edit { selectedResourceType = hotDesks }
        val listing = plan(spec, "Hot desks", Resource.BOOKING_TYPE_RESOURCE)
        pickDate(listing, day)
        // The desk area is one card, however many of its desks are free.
        assertEquals(listOf("Open desk area"), rows(listing))

        chips(listing).getChildAt(0).performClick()
        val sheet = sheet(listing, "time_slot_filter_dialog_fragment")
        val slots = sheet.requireView().findViewById<RecyclerView>(R.id.listView)
        fun slot(name: String) = (0 until slots.childCount).map { slots.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.nameTextView).text.toString() == name }
        slot("Afternoon").performClick()
        settle()
        // Every desk is taken in the afternoon, so the count reads as no rooms.
        assertEquals("No rooms available", sheet.done().text.toString())
        slot("Morning").performClick()
        settle()
        // Resource 5 alone is free in the morning, and that one free desk is enough to count its
        // area.
        assertEquals("Show 1 room", sheet.done().text.toString())

        sheet.done().performClick()
        assertEquals(listOf("Open desk area"), rows(listing))
        // The chip takes the chosen slot's hours.
        assertEquals("08:00 - 12:00", (chips(listing).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theMoreFiltersSheetCountsTheRoomsOfACapacityAndDoneFiltersTheList() {
        val listing = plan(bookings.planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        pickDate(listing, weekday(7, 12))
        // Child 1 of the chip row is the more-filters button.
        chips(listing).getChildAt(1).performClick()
        val sheet = sheet(listing, "more_filter_dialog_fragment")
        // The opening count also comes through the debounce, so settle runs before the first
        // check.
        settle()
        assertEquals("Show 2 spaces", sheet.done().text.toString())
        // Four taps take the capacity from 1 to 5, as the next check shows. Room A seats 6, so it
        // is the one room left.
        repeat(4) { sheet.requireView().findViewById<View>(R.id.capacityPlusButton).performClick() }
        settle()
        assertEquals("5", sheet.requireView().findViewById<TextView>(R.id.capacityValueTextView).text.toString())
        assertEquals("Show 1 space", sheet.done().text.toString())

        sheet.done().performClick()
        assertEquals(listOf("Room A"), rows(listing))
        // Done also removes the sheet from the activity.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aLoadThatFailsStopsTheRefreshIndicator() {
        val listing = plan(bookings.planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        // TemporalAdjusters.next always moves forward, so a run on a Saturday picks the following
        // week's. The day is passed as epoch seconds at midnight in TORONTO.
        pickDate(listing, LocalDate.now(TORONTO).with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).atStartOfDay(TORONTO).toEpochSecond().toInt())
        // idleFor moves the main looper's clock on one second, running work posted with a delay up
        // to then.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(shown(listing).requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing)
    }

    @Test
    fun aSpaceFavouritedOnItsCardIsStored() {
        val listing = plan(bookings.planRoomBooking(), "Rooms", Resource.BOOKING_TYPE_ROOM)
        pickDate(listing, weekday(8, 12))
        row(listing, "Room B").findViewById<LikeView>(R.id.cardLikeView).performClick()
        TestApp.idle()
        // Room B's like view sets isFavorite on workspace 2, read back from the repository.
        assertTrue(TestApp.direct { workspace(graph, 2) }.isFavorite)

        // The refresh rebinds the cards, so the second tap lands on a freshly bound card and must
        // clear the favourite.
        shown(listing).onRefresh()
        row(listing, "Room B").findViewById<LikeView>(R.id.cardLikeView).performClick()
        TestApp.idle()
        assertFalse(TestApp.direct { workspace(graph, 2) }.isFavorite)
    }

    @Test
    fun aResourceTypeTappedInTheListOpensTheListingOfItsResources() {
        val spec = bookings.planResourceTypeListBooking(resourceTypeList = arrayListOf("1", "3"))
        // The intent carries the spec id and title under the keys the type list reads.
        val intent = Intent(graph.app(), ResourceTypeListActivity::class.java).putExtra("booking_spec_id", spec).putExtra("title", "Resources")
        val types = Robolectric.buildActivity(ResourceTypeListActivity::class.java, intent).setup().get()
        TestApp.idle()
        val list = types.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The rows appear in the order of the type ids "1" and "3".
        assertEquals(listOf("Meeting rooms", "Studios"), rows.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })

        rows[1].performClick()
        val started = shadowOf(types).nextStartedActivity
        assertEquals(RoomListingActivity::class.java.name, started.component!!.className)
        assertEquals("Studios", started.getStringExtra("title"))
        // Opening a type passes its name as title and the resource booking type to the listing.
        assertEquals(Resource.BOOKING_TYPE_RESOURCE, started.getStringExtra("booking_type"))
        val listing = open(started)
        assertEquals("Studios", listing.toolbar.title.toString())
        pickDate(listing, weekday(3, 12))
        assertEquals(listOf("Podcast studio"), rows(listing))
    }
}
