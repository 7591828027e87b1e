/*
 * Drives the venue repository from the test app's object graph after signing in, blocking on each
 * Rx stream for its first value or single result. It checks the loaded venue and its stored
 * settings, workspaces and their filters, and the selected location's home screen, including a
 * booking just made. It also covers the canvas list and the user's venues. The home-screen test
 * loads the full venue info before it stores another selected location, so the load comes first.
 */
package prilatia.net.optixapp.venue

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prilatia.net.optixapp.Features
import prilatia.net.optixapp.Specialities
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.VenueSettings
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.TORONTO
import prilatia.net.optixapp.bookings.book
import prilatia.net.optixapp.bookings.weekday
import prilatia.net.optixapp.canvas.data.findAppCanvas
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.homepage.model.sections.BookingsSection
import prilatia.net.optixapp.homepage.model.sections.WorkspacesSection
import prilatia.net.optixapp.homepage.ui.adapters.action.ActionItemUIModel
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

@RunWith(RobolectricTestRunner::class)
class VenueRepositoryTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own graph and repository;
     * app is the Robolectric application the persisted settings are read from.
     */
    private val graph = TestApp.graph()
    private val venues = graph.venueRepository()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loadsTheVenueWithItsSettingsAndSelectsALocation() {
        TestApp.signIn()
        // Before the full venue info is loaded no location is stored (-1). After the load, id 1
        // (Downtown) is selected.
        assertEquals(-1, PersistenceUtil.getSelectedVenueLocationId(app))
        assertEquals(listOf("Downtown", "Harbourfront"), venues.getFullVenueInfo(false).blockingFirst().map { it.name })
        assertEquals("$", APIVenueService.venue.currencySymbol)
        assertTrue(Features.with(app).hasFeature("feature.plan_subscription"))
        assertTrue(Specialities.with(app).hasSpeciality("speciality.enable_checkins_cancel"))
        assertTrue(VenueSettings.with(app).hasAnyPaymentMethods())
        assertEquals(1, venues.getSelectedLocationId().blockingFirst())
        val downtown = venues.getSelectedVenueLocation().blockingGet()
        // Opening hours are keyed by Calendar day constants. Monday closes at minute 1080 of the
        // day, which is 18:00 (1080 / 60). Sunday has no entry at all.
        assertEquals(1080, downtown.operationHours[Calendar.MONDAY]!!.closingAtDayMinutes)
        assertFalse(downtown.operationHours.containsKey(Calendar.SUNDAY))
        assertTrue(downtown.hasWorkspaces24_7 && !downtown.hasWorkspaces24_7_room)
        assertEquals("Grace Hopper", downtown.host!!.getFullName())
        assertEquals(TORONTO.id, VenueLocation.getSelectedVenueLocation(app)!!.timezone)
    }

    @Test
    fun readsTheWorkspacesAndOneById() {
        TestApp.signIn()
        // getWorkspaceById emits an optional value: present for ids 6 and 3, empty for an unknown
        // id such as 99.
        assertEquals(8, venues.getWorkspaces().blockingFirst().size)
        val studio = venues.getWorkspaceById(6).blockingFirst().get()
        assertEquals(Resource.BOOKING_TYPE_RESOURCE, studio.type)
        assertEquals(listOf("Microphones"), studio.amenities.map { it.name })
        assertTrue(studio.available24_7)
        assertEquals(Resource.BOOKING_TYPE_DESK, venues.getWorkspaceById(3).blockingFirst().get().type)
        assertFalse(venues.getWorkspaceById(99).blockingFirst().isPresent)
    }

    @Test
    fun readsTheFiltersOfTheSelectedLocationsWorkspaces() {
        TestApp.signIn()
        // Rooms give capacities 4 and 6 and no time slots; desks, asked with "2" and false, give
        // quantity 3 and the Morning and Afternoon slots.
        val rooms = venues.getWorkspaceFilters(Resource.BOOKING_TYPE_ROOM, null, true).blockingFirst()
        assertEquals(listOf(4, 6), rooms.capacity)
        // Names are sorted, and slot names below compared as a set, so the asserts do not depend
        // on emission order.
        assertEquals(listOf("Projector", "Whiteboard"), rooms.amenities.map { it.name }.sorted())
        assertTrue(rooms.timeSlots.isEmpty())
        val desks = venues.getWorkspaceFilters(Resource.BOOKING_TYPE_DESK, "2", false).blockingFirst()
        assertEquals(listOf(3), desks.quantity)
        assertEquals(setOf("Morning", "Afternoon"), desks.timeSlots.map { it.name() }.toSet())
    }

    @Test
    fun buildsTheHomeScreenOfTheSelectedLocation() {
        TestApp.signIn()
        venues.getFullVenueInfo(false).blockingFirst()
        // Stores location 2 (Harbourfront) after the load, so the home screen below is built for
        // it and shows the new 3600-second booking of workspace 7.
        PersistenceUtil.setSelectedVenueLocationId(app, 2)
        val booking = book(graph, 7, weekday(12, 9), 3600, "Harbour meeting")
        val harbour = venues.getHomepageForSelectedVenueLocation().blockingFirst()
        // The first section's first three links are the desk and room shortcuts and a studio list
        // of resource type 3.
        assertEquals(listOf("book_desk", "book_room", "list_resources?resource_type_id=3&title=Studios"),
            (harbour[0] as ActionsSection).actions.map { (it as ActionItemUIModel.Link).url }.take(3))
        assertEquals(listOf(booking.bookingId), (harbour[1] as BookingsSection).bookings.map { it.bookingId })
        assertEquals("Harbour meeting", (harbour[1] as BookingsSection).bookings[0].bookingTitle)
        // Saving the cached homepage emits the same sections back.
        assertEquals(harbour, venues.saveCachedHomepageForSelectedVenueLocation(harbour).blockingFirst())

        // single throws unless exactly one item is titled Phone booth. Its start may be at most 60
        // s past now, counted in epoch seconds. availableAllDay is compared with true because it
        // may be null.
        val booth = (harbour[2] as WorkspacesSection).items.single { it.workspace.title == "Phone booth" }.workspace
        assertTrue(booth.times.startTimeInSeconds <= System.currentTimeMillis() / 1000 + 60)
        assertTrue(booth.availableAllDay == true)
    }

    @Test
    fun findsTheVenuesCanvasAppAndTheUsersVenues() {
        TestApp.signIn()
        // With "main" the lockers canvas is found, carrying its personal token and a URL ending in
        // /apps/lockers; with "other" no canvas matches and null comes back.
        val canvas = findAppCanvas(venues.getCanvasList().blockingGet(), "lockers", "main")!!
        assertEquals("lockers-1", canvas.personal_token())
        assertTrue(canvas.url().endsWith("/apps/lockers"))
        assertEquals(null, findAppCanvas(venues.getCanvasList().blockingGet(), "lockers", "other"))
        assertEquals(listOf(1), venues.getUserVenueList("ada@example.com").blockingGet().map { it.venueId })
    }
}
