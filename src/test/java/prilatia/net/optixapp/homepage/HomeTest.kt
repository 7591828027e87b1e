/*
 * Tests the home page shown by HomeActivity under Robolectric, signed in as Ada: its rows come
 * from the server's tables, and each tap, menu item or link is checked by the intent the activity
 * starts or by changes to StandIn.server's tables. signIn loads the venue, stores the chosen
 * location and then calls TestApp.screens, so location-specific tiles follow that choice. Bookings
 * created during a test are tracked by id and removed in cleanUp together with Ada's check-ins.
 * Two tests reach into internals: the pull-to-refresh listener and the RxJava computation
 * scheduler.
 */
package prilatia.net.optixapp.homepage

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import prilatia.net.optixapp.TestApp.boundRows
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.TestApp.roundTrip
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.invoicing.InvoiceListActivity
import prilatia.net.optixapp.activities.more.SettingsActivity
import prilatia.net.optixapp.activities.plans.PlanActivity
import prilatia.net.optixapp.bookings.active.ActiveBookingBottomSheetFragment
import prilatia.net.optixapp.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.book
import prilatia.net.optixapp.bookings.pickDate
import prilatia.net.optixapp.bookings.rows
import prilatia.net.optixapp.bookings.weekday
import prilatia.net.optixapp.canvas.ui.CanvasWebViewActivity
import prilatia.net.optixapp.connect.chat.ChatActivity
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryActivity
import prilatia.net.optixapp.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.homepage.ui.HomepageFragment
import prilatia.net.optixapp.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.products.ui.ProductsHomeActivity
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.user.ProfileActivity
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.VenueProfileActivity
import prilatia.net.optixapp.venue.feedback.WorkspaceSelectorActivity

/** The launcher's home page, signed in as Ada, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Ids of bookings made by the current test, removed from the bookings table in cleanUp.
     */
    private val bookings = mutableListOf<Int>()

    @After
    fun cleanUp() {
        // Ids pass through toString before toInt, so rows holding the id as a string or as a
        // number both match.
        StandIn.server.table("bookings").removeIf { it["booking_id"].toString().toInt() in bookings }
        // Removes any check-in a test left behind for member 1, who is Ada here.
        StandIn.server.table("checkins").removeIf { it["member_id"] == "1" }
        graph.optixDb().close()
    }

    /** Signs in as Ada and loads the venue, at the location the test wants. */
    private fun signIn(location: Int = 1) {
        TestApp.signIn()
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        // The location is stored after the venue loads and before TestApp.screens is called.
        PersistenceUtil.setSelectedVenueLocationId(app, location)
        TestApp.screens()
    }

    private fun home(): HomeActivity = open(HomeActivity::class.java)

    private fun HomeActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Each row of the page, bound as the page binds it. */
    private fun HomeActivity.rows(): List<View> = list().boundRows()

    private fun HomeActivity.titles() = rows().map { it.findViewById<TextView>(R.id.titleTextView).text.toString() }

    private fun HomeActivity.tap(title: String) {
        // first picks the earliest row with exactly that title and fails if none exists; idling
        // lets the tap's work finish.
        rows().first { it.findViewById<TextView>(R.id.titleTextView).text == title }.performClick()
        TestApp.idle()
    }

    private fun HomeActivity.menu(item: Int) {
        // performIdentifierAction runs the toolbar item's handler as a tap would.
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        TestApp.idle()
    }

    /**
     * Robolectric hands out each started intent once, so every call returns the next activity
     * launched.
     */
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun aReloadShowsTheSkeletonThenTheLocationsGroups() {
        signIn()
        val screen = home()
        (screen.supportFragmentManager.findFragmentById(R.id.homeContainer) as HomepageFragment).refreshContent(true)
        // Straight after refreshContent, before idling, every row has an empty title, the
        // skeleton; once idle, the location's tiles appear.
        assertTrue(screen.titles().all { it.isEmpty() })
        TestApp.idle()
        assertTrue(screen.titles().toString(), screen.titles().containsAll(listOf("Check in", "Book a desk", "Book a room", "Messages")))
    }

    @Test
    fun pullingRefreshesTheGroups() {
        signIn()
        val screen = home()
        // The tile is added after the page has loaded, so it can only appear through the refresh.
        StandIn.server.table("home_actions") += hashMapOf<String, Any?>("organization_id" to "1", "title" to "Events", "url" to "https://example.com/events")
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // invoked as a pull would.
        val swipe = screen.list().parent as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestApp.idle()
        // Removed only after the refresh has run, so the page still shows the tile while later
        // tests find the table as before.
        StandIn.server.table("home_actions").removeIf { it["title"] == "Events" }
        assertTrue("Events" in screen.titles())
    }

    @Test
    fun checksInAndOut() {
        signIn()
        val screen = home()
        screen.tap("Check in")
        // Tapping Check in must add a row for member 1 at location 1, with ids stored as strings,
        // and turn the tile into Check out.
        assertTrue(StandIn.server.table("checkins").any { it["member_id"] == "1" && it["location_id"] == "1" })
        assertTrue(screen.titles().contains("Check out"))
        screen.tap("Check out")
        assertTrue(StandIn.server.table("checkins").none { it["member_id"] == "1" })
        assertTrue(screen.titles().contains("Check in"))
    }

    @Test
    fun withoutCheckOutAtTheVenueACheckInStays() {
        signIn()
        val screen = home()
        screen.tap("Check in")
        // With the venue's specialities set emptied, tapping Check out must leave the check-in on
        // the server.
        app.getSharedPreferences("venue_settings", Context.MODE_PRIVATE).edit().putStringSet("specialities", emptySet()).apply()
        screen.tap("Check out")
        assertTrue(StandIn.server.table("checkins").any { it["member_id"] == "1" })
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The content view's last child is taken as the loading overlay, which must be hidden
        // after the tap.
        assertEquals("the loading overlay", View.GONE, content.getChildAt(content.childCount - 1).visibility)
    }

    @Test
    fun theFirstLaunchAfterSignInShowsTheStoredCheckIn() {
        // The check-in exists before sign-in, so the first home page after signing in must already
        // offer Check out.
        StandIn.server.table("checkins") += hashMapOf<String, Any?>("member_id" to "1", "location_id" to "1")
        TestApp.signIn()
        TestApp.screens()
        assertTrue(home().titles().contains("Check out"))
    }

    @Test
    fun plansBookingsFromTheTiles() {
        signIn()
        val screen = home()
        // Each tile must start RoomListingActivity with its matching booking_type extra; the
        // intents are kept so the last one can be opened.
        val listings = listOf("Book a desk" to Resource.BOOKING_TYPE_DESK, "Book a room" to Resource.BOOKING_TYPE_ROOM, "Studios" to Resource.BOOKING_TYPE_RESOURCE).map { (tile, type) ->
            screen.tap(tile)
            val listing = screen.started()
            assertEquals(RoomListingActivity::class.java.name to type, listing.component!!.className to listing.getStringExtra("booking_type"))
            listing
        }
        // The Studios tile's listing holds the studios alone
        val studios = open(RoomListingActivity::class.java, listings.last())
        pickDate(studios, weekday(3, 12))
        assertEquals(listOf("Podcast studio"), rows(studios))
        // Book a space leads to the resource type list rather than a listing.
        screen.tap("Book a space")
        assertEquals(ResourceTypeListActivity::class.java.name, screen.started().component!!.className)
    }

    @Test
    fun aResourceListLinkWithAnEmptyPairOpensTheListing() {
        val tiles = StandIn.server.table("home_actions")
        // The url holds an empty pair between its two ampersands, and the tap must still open the
        // listing.
        tiles += hashMapOf<String, Any?>("organization_id" to "1", "title" to "Podcasts", "url" to "list_resources?resource_type_id=3&&title=Podcasts")
        signIn()
        val screen = home()
        // Removed once the page has loaded, so the tile stays on screen but later tests do not see
        // it.
        tiles.removeIf { it["title"] == "Podcasts" }
        screen.tap("Podcasts")
        assertEquals(RoomListingActivity::class.java.name, screen.started().component!!.className)
    }

    @Test
    fun aFreeWorkspaceOpensTheSchedulerAndABookingItsDetail() {
        signIn(location = 2)
        // The booking id is kept for cleanUp, and TestApp.screens runs again after the booking is
        // made, before the page opens.
        bookings += book(graph, 8, weekday(1, 10), 3600, "Phone call").bookingId
        TestApp.screens()
        val screen = home()
        screen.tap("Phone booth")
        assertEquals(BookingSchedulerActivity::class.java.name, screen.started().component!!.className)
        screen.tap("Phone call")
        assertEquals(BookingDetailActivity::class.java.name, screen.started().component!!.className)
    }

    @Test
    fun eachTileOpensItsPage() {
        signIn()
        val screen = home()
        val pages = listOf("Messages" to ConversationsActivity::class, "New message" to DirectoryPickerActivity::class, "Invoices" to InvoiceListActivity::class,
            "Report an issue" to WorkspaceSelectorActivity::class, "Team directory" to TeamDirectoryActivity::class, "My teams" to TeamOverviewActivity::class,
            "Member directory" to DirectoryActivity::class, "Settings" to SettingsActivity::class, "My profile" to ProfileActivity::class,
            "My plans" to PlanActivity::class, "Payment methods" to MainPaymentMethodsActivity::class, "My desk bookings" to MyBookingsActivity::class,
            "Past desk bookings" to MyBookingsActivity::class, "My room bookings" to MyBookingsActivity::class, "Past room bookings" to MyBookingsActivity::class,
            "Café and supplies" to ProductsHomeActivity::class)
        // The tile is the assertion message, so a failure names it; started() may return null when
        // nothing launched, which then fails as a mismatch.
        for ((tile, page) in pages) {
            screen.tap(tile)
            assertEquals(tile, page.java.name, screen.started()?.component?.className)
        }
        screen.tap("Community guide")
        // Community guide opens an external link with ACTION_VIEW instead of an app screen.
        assertEquals(Intent.ACTION_VIEW to "https://example.com/guide", screen.started().let { it.action to it.dataString })
    }

    @Test
    fun aNewMessageOpensTheChatWithThePickedMember() {
        signIn()
        val screen = home()
        screen.tap("New message")
        roundTrip(screen, DirectoryPickerActivity::class.java) { picker ->
            picker.findViewById<RecyclerView>(R.id.recyclerView).boundRows().first { it.findViewById<TextView>(R.id.titleTextView).text == "Katherine Johnson" }.performClick()
        }
        assertEquals(4, screen.started().getIntExtra(ChatActivity.EXTRA_MEMBER_USER_ID, -1))
    }

    @Test
    fun anUnknownLinkSaysSo() {
        // The path passed below is not one the page recognises, so it must produce a toast and no
        // navigation.
        signIn()
        (home().supportFragmentManager.findFragmentById(R.id.homeContainer) as HomepageFragment).openSharedDeepLinks("bookings/all")
        assertEquals("Incorrect deep link url. Please contact the admin.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMenuLeadsToTheLocationItsDirectionsAndItsHost() {
        signIn()
        val screen = home()
        screen.menu(R.id.home_menu_location)
        // The location item's intent opens VenueProfileActivity, whose toolbar must show the
        // selected location's name.
        val profile = Robolectric.buildActivity(VenueProfileActivity::class.java, screen.started()).setup().get()
        assertEquals("Downtown", profile.findViewById<Toolbar>(R.id.toolbar).title)
        screen.menu(R.id.home_menu_directions)
        // The directions item starts an intent with a geo: URI.
        assertTrue(screen.started().dataString!!.startsWith("geo:"))
        screen.menu(R.id.home_menu_host)
        // The host item opens a chat with user id 2.
        assertEquals(2, screen.started().getIntExtra(ChatActivity.EXTRA_MEMBER_USER_ID, -1))
    }

    @Test
    fun aPartnerAppOpensWithTheMembersToken() {
        signIn()
        val screen = home()
        screen.tap("Lockers")
        // The WebView's last loaded URL must carry the lockers path with the member's token and an
        // encoded context parameter.
        val canvas = Robolectric.buildActivity(CanvasWebViewActivity::class.java, screen.started()).setup().get()
        val loaded = shadowOf(canvas.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(loaded, loaded.contains("apps/lockers?token=lockers-1&context=%7B%22size%22%3A%22large%22%7D"))
    }

    @Test
    fun theTrayShowsABookingInProgress() {
        signIn(location = 2)
        // now is in seconds; subtracting now % 900 rounds down to a 15-minute boundary, so 1_000
        // becomes 900 and the booking starts at or before the current time.
        val now = (System.currentTimeMillis() / 1000).toInt()
        bookings += book(graph, 8, now - now % 900, 3600).bookingId
        TestApp.screens()
        // The trampoline scheduler runs computation work on the calling thread, so the bottom
        // sheet exists when checked; the handler is reset in finally so later tests get the normal
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        try {
            assertNotNull(home().supportFragmentManager.findFragmentByTag(ActiveBookingBottomSheetFragment.TAG))
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
