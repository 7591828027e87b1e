/*
 * Tests BookingPlanner on its own and through BookingsRepository: that each kind of plan gets its
 * booking type and start, that each edit returns a new id while the old spec stays as it was, that
 * an id never issued throws BookingSpecExpiredException, and how calculateEndTime chooses between
 * a duration and the end of the day.
 */
package prilatia.net.optixapp.bookings

import java.time.Instant
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.TimeSource

@RunWith(RobolectricTestRunner::class)
class BookingPlannerTest {
    @Test
    fun plansEachKindOfBookingFromTheFirstPossibleStart() {
        val bookings = TestApp.graph().bookingsRepository()
        val now = (System.currentTimeMillis() / 1000).toInt()
        val room = bookings.planner.getSpec(bookings.planRoomBooking())
        assertEquals(Resource.BOOKING_TYPE_ROOM, room.bookingType)
        // Room starts fall on a quarter-hour boundary of 900 seconds, no earlier than now and at
        // most 900 seconds after it: at now = 1000 the only such start is 1800.
        assertTrue(room.startTimeInSeconds % 900 == 0 && room.startTimeInSeconds in now..now + 900)
        val desk = bookings.planner.getSpec(bookings.planDeskBooking())
        assertEquals(Resource.BOOKING_TYPE_DESK, desk.bookingType)
        // A desk start lies within the 900 seconds up to now and never after it.
        assertTrue(desk.startTimeInSeconds in now - 900..now)
        assertEquals(listOf("3"), bookings.planner.getSpec(bookings.planResourceTypeListBooking(resourceTypeList = arrayListOf("3"))).resourceTypeIds)
        assertEquals(Resource.BOOKING_TYPE_RESOURCE, bookings.getPlannedBooking(bookings.planResourceBooking()).blockingFirst().bookingType)
    }

    @Test
    fun eachEditIsKeptUnderANewIdAndAnUnknownSpecHasExpired() {
        // A clock that stands still: more specs than the 100 ids of its window still each keep their own.
        val planner = BookingPlanner(object : TimeSource() {
            override fun currentTimeMillis() = 1_000_000_000L
        })
        // Starts one second apart, so a spec read back with another spec's start would break the
        // list comparison.
        val starts = (1..150).map { 1_000_000 + it }
        assertEquals(starts, starts.map { planner.newRoomSpec(it) }.map { planner.getSpec(it).startTimeInSeconds })
        val id = planner.newRoomSpec(1_000_000)
        // edit returns a new id and leaves the spec under id unchanged, as the null title below
        // shows.
        val titled = planner.editor(id).edit { title = "Standup"; durationInSeconds = 1800 }
        assertNull(planner.getSpec(id).title)
        assertEquals(1800, planner.getSpec(titled).durationInSeconds)
        // Setting defaultEndTime clears the duration, while the title and booking type carry over
        // from the edited spec.
        val untilClose = planner.editor(titled).edit { defaultEndTime = true }
        planner.getSpec(untilClose).let {
            assertEquals("Standup", it.title)
            assertNull(it.durationInSeconds)
            assertEquals(Resource.BOOKING_TYPE_ROOM, it.bookingType)
        }
        // The id -1 was never issued, so reading and editing it both throw.
        assertThrows(BookingSpecExpiredException::class.java) { planner.getSpec(-1) }
        assertThrows(BookingSpecExpiredException::class.java) { planner.editor(-1).edit { title = "Lost" } }
    }

    @Test
    fun endTimesFollowTheDurationOrTheDefaults() {
        val app = RuntimeEnvironment.getApplication()
        // 09:00 on a weekday at least three days ahead in Toronto; midnight is then the start of
        // the following day in the system zone.
        val start = weekday(3, 9)
        val zone = ZoneId.systemDefault()
        val midnight = Instant.ofEpochSecond(start.toLong()).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toEpochSecond().toInt()
        // After the start come the duration and two flags. For a room, the first flag sends the
        // end to midnight despite a duration, even with null as the second; for a desk, the second
        // flag does that; with neither the end is start plus 3600, and a resource with no duration
        // ends at its start.
        assertEquals(start + 3600, BookingPlanner.calculateEndTime(app, Resource.BOOKING_TYPE_ROOM, start, 3600, false, false))
        assertEquals(midnight, BookingPlanner.calculateEndTime(app, Resource.BOOKING_TYPE_ROOM, start, 3600, true, null))
        assertEquals(start + 3600, BookingPlanner.calculateEndTime(app, Resource.BOOKING_TYPE_DESK, start, 3600, true, false))
        assertEquals(midnight, BookingPlanner.calculateEndTime(app, Resource.BOOKING_TYPE_DESK, start, 3600, false, true))
        assertEquals(start, BookingPlanner.calculateEndTime(app, Resource.BOOKING_TYPE_RESOURCE, start, null, false, false))
        // Minutes become seconds, 90 giving 5400; zero minutes gives null rather than 0.
        assertEquals(5400, BookingPlanner.durationMinuteToSeconds(90))
        assertNull(BookingPlanner.durationMinuteToSeconds(0))
    }
}
