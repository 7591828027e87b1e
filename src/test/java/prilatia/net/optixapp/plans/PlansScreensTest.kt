/*
 * Drives the plans and teams screens under Robolectric. Each test signs in, writes the venue's
 * features into SharedPreferences, and opens screens the way the home screen does. It then clicks
 * rows, dialog items and buttons, and reads the bound rows back. Rows written straight into
 * StandIn.server tables give a test pending plans or a fresh member, and changes made through the
 * screens are checked on those same row maps. Results from started activities are handed back with
 * receiveResult before the list is read again, and the database is closed after every test.
 */
package prilatia.net.optixapp.plans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.boundRows
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.plans.PlanActivity
import prilatia.net.optixapp.activities.plans.PlanDetailActivity
import prilatia.net.optixapp.connect.chat.ChatActivity
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil

/** Plans and teams through their screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlansScreensTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandIn.server

    @After
    fun closeTheDatabase() = graph.optixDb().close()

    /** Signs in and loads the venue, then gives it the features the test wants. */
    private fun signIn(email: String = "ada@example.com", features: Set<String> = setOf("feature.plan_subscription")) {
        TestApp.signIn(email)
        // The venue info is loaded before the feature set is written. The default set holds only
        // feature.plan_subscription, and passing an empty set is how the empty-state test hides
        // the plan offer.
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        app.getSharedPreferences("venue_settings", Context.MODE_PRIVATE).edit().putStringSet("features", features).apply()
        TestApp.screens()
    }

    /** A member with no plans: a new user whom the venue has made a member. */
    private fun newMember(): String {
        // nanoTime makes each address unique, so the signup below does not collide with a user
        // made by an earlier test.
        val email = "member${System.nanoTime()}@example.com"
        val user = TestApp.direct { graph.userRepository().signupUser(email, "Nia", "Lee", "secret1").blockingGet() }
        // Inserts the member row by hand, keyed to the new user's id as a string, in organization
        // 1 with ACTIVE membership and terms agreed. No member_plans row is added for it.
        server.table("members") += hashMapOf("member_id" to server.nextId("members", "member_id"), "user_id" to user.userId.toString(),
            "organization_id" to "1", "status" to 1, "anonymous_tracking" to 0, "list_on_directory" to 1, "membership_status" to "ACTIVE",
            "terms_agreed" to true, "skills" to emptyList<String>())
        return email
    }

    /** A screen as OptixNavUtils opens it from home. */
    private fun <T : Activity> fromHome(type: Class<T>, navigate: (Context) -> Unit): T {
        // Starts HomeActivity, lets the navigate callback start the target screen from it, and
        // then opens the Intent Robolectric recorded as the next started activity, as the
        // requested type.
        val home = open(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        navigate(home)
        return open(type, shadowOf(home).nextStartedActivity)
    }

    private fun plans() = fromHome(PlanActivity::class.java, OptixNavUtils.Organizations::showPlans)

    /** Each row of the plans list, bound as the list binds it. */
    private fun PlanActivity.rowViews(): List<View> = findViewById<RecyclerView>(R.id.plans_list_view).boundRows()

    /**
     * Pairs each row's title with its subtitle. The subtitle view is looked up as nullable, so a
     * row without one gives null rather than failing.
     */
    private fun PlanActivity.rows() = rowViews().map {
        it.findViewById<TextView>(R.id.titleTextView).text.toString() to it.findViewById<TextView?>(R.id.subtitleTextView)?.text?.toString()
    }

    /**
     * Clicks the first row whose title matches exactly; first throws when no row matches.
     */
    private fun PlanActivity.click(title: String) = rowViews().first { it.findViewById<TextView>(R.id.titleTextView).text == title }.performClick()

    /**
     * Clicks the given position in the latest AlertDialog's list, then idles so the click's work
     * has run before the caller checks what it started.
     */
    private fun pick(item: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
        TestApp.idle()
    }

    /**
     * Reads an adapter's items through toString, in adapter order.
     */
    private fun ListView.titles() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    @Test
    fun listsTheMembersPlansPersonalThenByTeam() {
        signIn()
        // Titles come back in list order: the Personal plan header comes first, and the index
        // checks require Flex 5 before the Engine Room header, which in turn comes before Engine
        // Room credit.
        val titles = plans().rows().map { it.first }
        assertEquals("Personal plan", titles.first())
        assertTrue(titles.indexOf("Flex 5") < titles.indexOf("Engine Room") && titles.indexOf("Engine Room") < titles.indexOf("Engine Room credit"))
    }

    @Test
    fun opensAPlanAndItsAdditionalCosts() {
        signIn()
        val list = plans()
        list.click("Flex 5")
        // The detail screen is started for a result, so its Intent is taken from
        // nextStartedActivityForResult and not from nextStartedActivity.
        val detail = open(PlanDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        assertEquals("$150.00 a month", detail.findViewById<TextView>(R.id.priceTextView).text)
        assertEquals("5 Hours · room", detail.findViewById<TextView>(R.id.accessTextView).text)
        detail.findViewById<View>(R.id.additionalCostButton).performClick()
        TestApp.idle()
        // The additional cost sheet is the fragment tagged additional_cost; requireView fails if
        // its view does not exist yet, which is why the idle comes first.
        val sheet = detail.supportFragmentManager.findFragmentByTag("additional_cost")!!.requireView()
        assertEquals("Setup fee: $25.00", sheet.findViewById<TextView>(R.id.setupCostTextView).text)
        assertEquals("Deposit: $50.00", sheet.findViewById<TextView>(R.id.depositCostTextView).text)
    }

    @Test
    fun acceptsTheMembersAndDeclinesTheTeamsPlanAwaitingAnswer() {
        signIn()
        /** A plan of the venue's that it offers the member or the team. */
        fun offered(name: String): String = server.nextId("plans", "plan_id").also {
            server.table("plans") += hashMapOf<String, Any?>("plan_id" to it, "organization_id" to "1", "name" to name, "public" to false, "price" to 10.0, "access" to emptyList<Any>())
        }
        // Both rows start as pending and are kept as map references, so the statuses the screens
        // write into them can be read at the end.
        val own = hashMapOf<String, Any?>("member_plan_id" to server.nextId("member_plans", "member_plan_id"), "member_id" to "1",
            "organization_id" to "1", "name" to "Evening pass", "checkin_allowance" to 0, "plan_id" to offered("Evening pass"), "status" to "pending")
        val team = hashMapOf<String, Any?>("organization_plan_id" to server.nextId("organization_plans", "organization_plan_id"),
            "team_id" to "5", "plan_id" to offered("Team lounge"), "status" to "pending")
        server.table("member_plans") += own
        server.table("organization_plans") += team
        // Runs the same path twice: accept on the member's own pending plan, then decline on the
        // team's pending plan.
        for ((plan, button) in listOf("Evening pass" to R.id.acceptButton, "Team lounge" to R.id.declineButton)) {
            val list = plans()
            // A pending plan's row carries the plan_pending string as its subtitle.
            assertTrue(plan to list.getString(R.string.plan_pending) in list.rows())
            list.click(plan)
            val started = shadowOf(list).nextStartedActivityForResult
            val detail = open(PlanDetailActivity::class.java, started.intent)
            detail.findViewById<View>(button).performClick()
            TestApp.idle()
            assertTrue(detail.isFinishing)
            // Hands the detail's result code back to the list by hand with a null data Intent,
            // since the list only refreshes on that result.
            shadowOf(list).receiveResult(started.intent, shadowOf(detail).resultCode, null)
            TestApp.idle()
            // After the answer, the accepted Evening pass stays listed with an empty subtitle, and
            // the declined Team lounge no longer appears.
            assertEquals(if (plan == "Evening pass") listOf("") else emptyList(), list.rows().filter { it.first == plan }.map { it.second })
        }
        // Read from the same maps inserted above: accepting wrote active and declining wrote
        // declined.
        assertEquals("active" to "declined", own["status"] to team["status"])
    }

    @Test
    fun aMemberWithoutPlansBuysOneAndSeesItListed() {
        signIn(newMember())
        val list = plans()
        val select = list.findViewById<TextView>(R.id.button)
        assertEquals("Select a plan", select.text)
        select.performClick()
        // Item 0 of the select dialog starts the sale list for a result.
        pick(0)
        val started = shadowOf(list).nextStartedActivityForResult
        val sale = open(PlanSaleSelectionActivity::class.java, started.intent)
        val plans = sale.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("Flex 5", "Day pass bundle", "Community"), plans.titles())
        // Picks Day pass bundle, the second public plan; the confirm dialog shows its price as
        // $90.00 a month.
        plans.performItemClick(null, 1, 0)
        TestApp.idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("$90.00 a month", confirm.findViewById<TextView>(android.R.id.message)!!.text)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        // Passes the sale screen's result code back so the list reloads; the expected rows are the
        // Personal plan header, the bought plan, and an Add a plan row last.
        shadowOf(list).receiveResult(started.intent, shadowOf(sale).resultCode, null)
        TestApp.idle()
        assertEquals(listOf("Personal plan", "Day pass bundle", "Add a plan"), list.rows().map { it.first })
    }

    @Test
    fun withoutPlanSaleTheEmptyStateOffersNoPlan() {
        signIn(newMember(), features = emptySet())
        // With no features the select button is GONE, so the member is offered no plan.
        assertEquals(View.GONE, plans().findViewById<View>(R.id.button).visibility)
    }

    @Test
    fun theTeamSheetMessagesTheHostOrSaysThereIsNone() {
        signIn()
        // Location 1 has a host to message and location 2 has none. The selected location is
        // stored through PersistenceUtil before each list is opened.
        for (location in listOf(1, 2)) {
            PersistenceUtil.setSelectedVenueLocationId(app, location)
            val list = plans()
            list.click(list.getString(R.string.plan_add))
            // Item 1 of the add-a-plan dialog shows the sheet tagged team_plan_sale_fragment,
            // whose contact button is clicked next.
            pick(1)
            (list as FragmentActivity).supportFragmentManager.findFragmentByTag("team_plan_sale_fragment")!!.requireView()
                .findViewById<View>(R.id.contactAdminButton).performClick()
            val chat = shadowOf(list).nextStartedActivity
            // With a host, the button starts ChatActivity for member user id 2. Without one it
            // shows the message_no_host toast and starts nothing, so the next started Intent is
            // null.
            if (location == 1) assertEquals(2, chat.getIntExtra(ChatActivity.EXTRA_MEMBER_USER_ID, -1))
            else assertEquals(list.getString(R.string.message_no_host) to null, ShadowToast.getTextOfLatestToast() to chat)
        }
    }

    @Test
    fun listsTheMembersTeamsAndTheVenuesTeams() {
        signIn()
        // Both screens are opened from home through OptixNavUtils; for this member, the own-teams
        // list and the venue directory each hold only Engine Room.
        val own = fromHome(TeamOverviewActivity::class.java, OptixNavUtils.Organizations::showTeamsOverView)
        assertEquals(listOf("Engine Room"), own.findViewById<ListView>(R.id.listView).titles())
        val all = fromHome(TeamDirectoryActivity::class.java, OptixNavUtils.Organizations::showTeamDirectoryList)
        assertEquals(listOf("Engine Room"), all.findViewById<ListView>(R.id.listView).titles())
    }
}
