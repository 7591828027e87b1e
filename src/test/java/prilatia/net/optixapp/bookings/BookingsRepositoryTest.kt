/*
 * Exercises the bookings repository from the shared graph against the StandIn server under
 * Robolectric, signing in at the start of each test and blocking on each Rx stream. The tests
 * search availability from a planner spec, price drafts through validateBooking, and then create,
 * read, update, extend, cancel and list bookings and answer invitations. The helpers build a spec
 * id by editing a planned booking, run the availability search, and capture a draft's refusal as
 * an ApiRequestException. Server state persists across the run, so one test deletes its own row
 * afterwards so that later tests can book the same workspace for now.
 */
package prilatia.net.optixapp.bookings

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The booking jobs against the stand-in. Its state lives for the whole run, so each test books its
 * own resource, day and hour (weekday(days, hour) in Toronto).
 */
@RunWith(RobolectricTestRunner::class)
class BookingsRepositoryTest {
    /**
     * graph is fetched once per test instance; bookings and venues both come from it. The
     * repository keeps the cached availability that later tests read back with assertSame.
     */
    private val graph = TestApp.graph()
    private val bookings = graph.bookingsRepository()
    private val venues = graph.venueRepository()

    /**
     * Opens an editor on the planned spec id and sets the duration. It returns the spec id that
     * edit gives back, and the availability and booking calls take that id rather than the spec
     * itself.
     */
    private fun spec(planned: Int, seconds: Int) = bookings.planner.editor(planned).edit { durationInSeconds = seconds }

    /**
     * With fresh = true the repository runs a new search. With false it may answer from what it
     * already holds, and the first test shows this returns the very same list object.
     */
    private fun available(spec: Int, fresh: Boolean = true) = bookings.getResourceAvailability(venues, spec, fresh).blockingFirst()

    /**
     * Gives the current Unix time in whole seconds, the unit that every start and duration in
     * these tests uses.
     */
    private fun now() = (System.currentTimeMillis() / 1000).toInt()

    /**
     * Drafts a one-hour booking on the best plan and waits for the stream to end. The first error
     * must be an ApiRequestException, or the cast throws and fails the test.
     */
    private fun refusal(resourceId: Int, start: Int) = bookings.validateBooking(listOf(resourceId), startInSeconds = start,
        durationInSecond = 3600, useBestPlan = true).test().await().errors()[0] as ApiRequestException

    @Test
    fun searchesAvailabilityCacheFirstAndACommitTakesItsSlot() {
        TestApp.signIn()
        // This is 9:00 Toronto time two days on, by the weekday(days, hour) helper.
        val nine = weekday(2, 9)
        val rooms = spec(bookings.planRoomBooking(nine), 3600)
        val fresh = available(rooms)
        assertEquals(listOf("Room A", "Room B"), fresh.map { it.title })
        // The cached search must equal the fresh one, and a second cached read must return the
        // very same instance, so no new list was built.
        val cached = available(rooms, false)
        assertEquals(fresh, cached)
        assertSame(cached, available(rooms, false))
        // The booking of resource 1, which the read-back test shows is Room A, is seen even by a
        // cached search. Room A drops out, so a commit changes the cached availability too.
        book(graph, 1, nine, 3600)
        assertEquals(listOf("Room B"), available(rooms, false).map { it.title })

        // A desk search returns one group entry for the open desk area. That entry holds
        // workspaces 3, 4 and 5 and a single named time slot, rather than one entry per desk.
        val area = available(spec(bookings.planDeskBooking(nine), 3600)).single()
        assertTrue(area.isGroup)
        assertEquals("Open desk area", area.title)
        assertEquals(listOf(3, 4, 5), area.workspaces!!.map { it.resourceId })
        assertEquals(listOf("Morning"), area.availableTimeSlots!!.map { it.slotName })
    }

    @Test
    fun availabilityLeavesOutClosedHoursAndTimesPastTheAdvanceLimit() {
        TestApp.signIn()
        // This is next Saturday at 20:00 in Toronto, as epoch seconds. TemporalAdjusters.next
        // never returns the current date, so on a Saturday it moves a full week ahead.
        val saturdayNight = LocalDate.now(TORONTO).with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).atTime(20, 0).atZone(TORONTO).toEpochSecond().toInt()
        assertTrue(available(spec(bookings.planResourceBooking(saturdayNight), 3600)).isEmpty())
        // At weekday(20, 20) the room search is empty while the resource search still finds the
        // podcast studio. At 9:00 the same day only Room A shows, which matches the 14-day advance
        // limit that refuses Room B in aDraftsRefusalsReachTheCaller.
        assertTrue(available(spec(bookings.planRoomBooking(weekday(20, 20)), 3600)).isEmpty())
        assertEquals(listOf("Podcast studio"), available(spec(bookings.planResourceBooking(weekday(20, 20)), 3600)).map { it.title })
        assertEquals(listOf("Room A"), available(spec(bookings.planRoomBooking(weekday(20, 9)), 3600)).map { it.title })
    }

    @Test
    fun aSlotUnderWayIsFreeForTheTimeLeftInIt() {
        TestApp.signIn()
        val now = now()
        // now - now % 900 rounds down to the current quarter hour, so 10:07:30 becomes 10:00:00, a
        // start already under way. The spec also pins workspace 8, so the search returns that one
        // entry.
        val spec = bookings.planner.editor(bookings.planRoomBooking(now - now % 900)).edit { durationInSeconds = 3600; selectedResource = workspace(graph, 8) }
        val booth = bookings.getResourceAvailability(2, spec, true).blockingFirst().single().times
        // This counts whole minutes from now to the slot's end. The label must quote exactly this
        // remainder, formatted by AppUtil, rather than the full hour asked for.
        val left = ((booth.end.time - System.currentTimeMillis()) / 60000).toInt()
        assertEquals("Available for " + AppUtil.durationToMidStringMaxTo2Hr(graph.app(), left), booth.getAvailableString(graph.app()))
    }

    @Test
    fun aDraftPricesTheBookingFromTheRateAndTheMembersAllowances() {
        TestApp.signIn()
        val start = weekday(13, 9)
        // With useBestPlan the server picks the plan. Allowance 1 covers the hour, so the total is
        // 0, one hour of plan is used, and the unit is HOUR.
        val best = bookings.validateBooking(listOf(1), startInSeconds = start, durationInSecond = 3600, useBestPlan = true).blockingFirst()
        assertEquals("1", best.bestMemberPlan!!.allowanceId)
        best.first()!!.let {
            assertEquals(0f, it.total)
            assertEquals(1f, it.planUsed)
            assertEquals(BookingCost.BookingCostTimeUnit.HOUR, it.planTimeUnit)
        }
        // availablePlanList keeps the server's order, and this assertion depends on that order.
        assertEquals(listOf("Flex 5 room hours", "Engine Room credit", "Ada Lovelace", "Engine Room"), best.availablePlanList.map { it.name })
        // With accountId 1 and useBestPlan false, no allowance is applied. The seven hours are
        // therefore charged in full, 120, and allowanceId stays null.
        val plain = bookings.validateBooking(listOf(1), accountId = 1, startInSeconds = start, durationInSecond = 7 * 3600, useBestPlan = false).blockingFirst()
        assertEquals(120f, plain.first()!!.total)
        assertNull(plain.first()!!.allowanceId)
    }

    @Test
    fun aDraftsRefusalsReachTheCaller() {
        TestApp.signIn()
        // A refusal arrives as an error on the stream, carrying the server's message; the
        // closed-venue case has code 422.
        refusal(1, weekday(14, 20)).let {
            assertEquals(422, it.code)
            assertEquals("The venue is closed at this time", it.errorMessage)
        }
        assertEquals("Room B can be booked at most 14 days ahead", refusal(2, weekday(20, 9)).errorMessage)
        // The next quarter-hour boundary is at most 15 minutes away, always under Room B's
        // one-hour minimum notice.
        assertEquals("Room B must be booked at least 1 hour ahead", refusal(2, now() - now() % 900 + 900).errorMessage)
        // weekday(0, 9) minus seven days lies a week back, so it is in the past at whatever time
        // the test runs.
        assertEquals("Start time must be in the future", refusal(1, weekday(0, 9) - 7 * 86400).errorMessage)
    }

    @Test
    fun aRepeatingBookingSkipsTheOccurrencesThatCannotBeBooked() {
        TestApp.signIn()
        val first = weekday(15, 15)
        // plusWeeks on the Toronto-zoned time keeps the 15:00 wall time across a daylight-saving
        // change. Adding a fixed 604800 seconds would shift it by an hour.
        val second = Instant.ofEpochSecond(first.toLong()).atZone(TORONTO).plusWeeks(1).toEpochSecond().toInt()
        val third = Instant.ofEpochSecond(first.toLong()).atZone(TORONTO).plusWeeks(2).toEpochSecond().toInt()
        // Booking the second week's slot first makes that occurrence of the series conflict.
        book(graph, 1, second, 3600)
        val weekly = BookingRecurrence(RecurrenceFrequency.WEEKLY, count = 3)
        // There are three weekly occurrences and one is taken. conflicts lists only the second
        // start, plan use totals 2 hours for the two bookable ones, and the recurrence still says
        // count 3.
        val costs = bookings.validateBooking(listOf(1), startInSeconds = first, durationInSecond = 3600, bookingRecurrence = weekly, useBestPlan = true).blockingFirst()
        assertEquals(listOf(second), costs.conflicts.map { it.timestamp })
        assertEquals("Room A is already booked at this time", costs.conflicts[0].message)
        assertEquals(2f, costs.aggregated().planUsed)
        assertEquals(3, costs.recurrence!!.count)

        // The planned booking carries the draft's best plan, recurrence and conflicts, so
        // createBooking books on the allowance and skips the conflicting week.
        val planned = bookings.planner.editor(bookings.planRoomBooking(first)).edit {
            selectedResource = workspace(graph, 1)
            durationInSeconds = 3600
            paymentMethod = BookingPaymentMethod.of(costs.bestMemberPlan)
            recurrence = costs.recurrence
            conflicts = costs.conflicts
        }
        val booked = bookings.createBooking(planned).blockingFirst()
        assertEquals(RecurrenceFrequency.WEEKLY, booked.recurrence!!.freq)
        assertEquals(MemberPlan.Type.ALLOWANCE, booked.planType)
        // All three starts fall in the range: the two created occurrences and the separately
        // booked second week. They come back latest first.
        assertEquals(listOf(third, second, first), bookings.getBookingList(first, third, 10, 1, BookingAsType.ROOM).blockingGet().data()
            .filter { it.resource()!!.fragments().resourceFragment().resource_id() == "1" }.map { it.start_timestamp() })
    }

    @Test
    fun createsABookingAndReadsItBack() {
        TestApp.signIn()
        val start = weekday(4, 11)
        // 5400 seconds is 1.5 hours. With no plan the full 30 is charged, and the invitee starts
        // as NEW.
        val info = book(graph, 1, start, 5400, "Planning", listOf("grace@example.com"))
        assertEquals("Room A", info.wsName)
        assertEquals(Resource.BOOKING_TYPE_ROOM, info.bookingType)
        assertEquals(start, info.checkinTime)
        assertEquals(1.5f, info.durationAs(TimeUnit.HOURS))
        assertEquals(30f, info.costTotal)
        assertEquals(MemberPlan.Type.NO_PLAN, info.planType)
        assertEquals(listOf("grace@example.com" to Participant.InvitationStatus.NEW), info.participants.map { it.email to it.invitationStatus })
        // The title is checked on a fresh read by id, which shows that createBooking stored it.
        assertEquals("Planning", bookings.getBooking(info.bookingId).blockingGet().bookingTitle)
    }

    @Test
    fun cancelsABookingBeforeItStartsWhichFreesItsSlot() {
        TestApp.signIn()
        val start = weekday(5, 10)
        val info = book(graph, 1, start, 3600)
        assertTrue(bookings.cancelBooking(info, false).blockingFirst())
        // After the cancel, the list for that start no longer holds the booking, and booking the
        // same slot again succeeds, so the cancel frees the slot.
        assertTrue(bookings.getBookingList(start, start, 10, 1).blockingGet().data().none { it.booking_id() == info.bookingId.toString() })
        assertEquals(start, book(graph, 1, start, 3600).checkinTime)
    }

    @Test
    fun extendsThenEndsARunningBooking() {
        TestApp.signIn()
        // Booking workspace 8 from the current quarter hour gives a booking that is already
        // running.
        val running = book(graph, 8, now() - now() % 900, 3600)
        val active = bookings.getActiveBookings(graph.app(), true).blockingFirst()
        assertEquals(listOf(running.bookingId), active.map { it.bookingId })
        // A non-refreshing read returns the same list instance as the call before.
        assertSame(active, bookings.getActiveBookings(graph.app(), false).blockingFirst())
        assertEquals(listOf("${running.bookingId}"), bookings.getBookingList(10, 1, 1, BookingAsType.ROOM, BookingsRepository.BookingTimeType.Now)
            .blockingGet().data().map { it.booking_id() })
        // extendBooking takes the id, the current start and the new length in seconds. 7200 puts
        // checkout at start + 7200, and the total becomes 20.
        val extended = bookings.extendBooking(running.bookingId, running.checkinTime, 7200).blockingFirst()
        assertEquals(running.checkinTime + 7200, extended.checkoutTime)
        assertEquals(20f, extended.costTotal)
        // Cancelling a booking already under way ends it. It leaves the active list, and the
        // stored booking gets an endedTime above 0.
        assertTrue(bookings.cancelBooking(extended, false).blockingFirst())
        assertTrue(bookings.getActiveBookings(graph.app(), true).blockingFirst().isEmpty())
        assertTrue(bookings.getBooking(running.bookingId).blockingGet().endedTime > 0)
        // The phone booth is free again for the tests that book it for now.
        StandIn.server.table("bookings").removeIf { it["booking_id"] == "${running.bookingId}" }
    }

    @Test
    fun updatesTimeTitleNotesInviteesAndRecurrence() {
        TestApp.signIn()
        val start = weekday(6, 12)
        val info = book(graph, 1, start, 3600, "Draft")
        // updateBooking takes the new start first, then the id, duration, title, notes, invitees
        // and recurrence. 1800 seconds costs 10, half of the 20 an hour implied by 1.5 hours at 30
        // in createsABookingAndReadsItBack.
        assertTrue(bookings.updateBooking(start + 3600, info.bookingId, 1800, "Review", "Bring the notes", listOf("grace@example.com"),
            BookingRecurrence(RecurrenceFrequency.DAILY, count = 2)).blockingFirst())
        val updated = bookings.getBooking(info.bookingId).blockingGet()
        assertEquals(listOf(start + 3600, start + 5400), listOf(updated.checkinTime, updated.checkoutTime))
        assertEquals(listOf("Review", "Bring the notes"), listOf(updated.bookingTitle, updated.notes))
        assertEquals(listOf("grace@example.com"), updated.participants.map { it.email })
        assertEquals(RecurrenceFrequency.DAILY, updated.recurrence!!.freq)
        assertEquals(10f, updated.costTotal)
    }

    @Test
    fun listsAWorkspacesBookingsOfADayForTheScheduler() {
        TestApp.signIn()
        val start = weekday(7, 17)
        book(graph, 1, start, 3600, "Late call")
        venues.getFullVenueInfo(false).blockingFirst()
        // The items are placed in the given time zone.
        val items = bookings.getBookingsForWorkspace(1, start, TimeZone.getTimeZone(TORONTO)).blockingFirst()
        // SchedulerItemInfo holds start and end as minutes after midnight, so 17:00 to 18:00
        // becomes 1020 to 1080.
        assertEquals(SchedulerItemInfo(17 * 60, 18 * 60, "Late call"), items.single { it.title == "Late call" })
    }

    @Test
    fun anInviteeAcceptsThenDeclines() {
        TestApp.signIn()
        val info = book(graph, 1, weekday(8, 14), 3600, "Sync", listOf("grace@example.com"))
        // signIn returns the signed-in user, and the accepted participant must carry that user's
        // id.
        val grace = TestApp.signIn("grace@example.com")
        val accepted = bookings.bookingInvitation(info.bookingId, InviteeStatus.ATTENDING).blockingGet()
        assertEquals(grace.userId to Participant.InvitationStatus.ATTENDING, accepted.participants.single().let { it.userId to it.invitationStatus })
        assertTrue(accepted.isNotPendingOwner)
        val declined = bookings.bookingInvitation(info.bookingId, InviteeStatus.NOT_ATTENDING).blockingGet()
        assertEquals(Participant.InvitationStatus.NOT_ATTENDING, declined.participants.single().invitationStatus)
        // Back as the default user, who is not the invitee, the answer is refused with 404.
        TestApp.signIn()
        assertEquals(404, (bookings.bookingInvitation(info.bookingId, InviteeStatus.ATTENDING).test().await().errors()[0] as ApiRequestException).code)
    }

    @Test
    fun pagesTheMembersBookingsAndShowsOneOnlyToItsPeople() {
        TestApp.signIn()
        val first = book(graph, 3, weekday(9, 9), 3600)
        val second = book(graph, 3, weekday(10, 13), 3600)
        // A page size of 1 puts one booking on each page: page 1 holds the earlier booking, page 2
        // the later one, and page 3 is empty.
        fun upcoming(page: Int) = bookings.getBookingList(1, page, 1, BookingAsType.DESK, BookingsRepository.BookingTimeType.Active)
            .blockingGet().data().map { it.booking_id() }
        assertEquals(listOf(listOf("${first.bookingId}"), listOf("${second.bookingId}"), emptyList()), (1..3).map { upcoming(it) })
        // Neither booking has ended, so the Past list is empty.
        assertTrue(bookings.getBookingList(10, 1, 1, BookingAsType.DESK, BookingsRepository.BookingTimeType.Past).blockingGet().data().isEmpty())
        assertEquals(2, bookings.getBookingList(first.checkinTime, second.checkinTime, 10, 1, BookingAsType.DESK).blockingGet().data().size)
        TestApp.signIn("grace@example.com")
        // Grace neither made this booking nor was invited to it, so reading it gives 404.
        assertEquals(404, (bookings.getBooking(first.bookingId).test().await().errors()[0] as ApiRequestException).code)
        assertEquals(listOf("Studios"), bookings.getResourceTypes(listOf("3")).blockingGet().data().map { it.fragments().resourceTypeFragment().name() })
    }
}
