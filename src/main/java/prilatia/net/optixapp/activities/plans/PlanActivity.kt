/*
 * Lists the signed-in member's plan subscriptions and offers a way to buy a personal or team plan.
 * onCreate injects the repositories, builds a PlanViewModel from them and the launching intent,
 * and then asks it for plans. The view model answers through the PlanLifecycle.View callbacks:
 * showMemberPlans, showRefreshing and showError. showMemberPlans shows either an empty-state
 * fragment or a RecyclerView of plans, and both of these can open the sale picker. A result for
 * request code 5761 with RESULT_OK reloads the list.
 */
package prilatia.net.optixapp.activities.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.Features
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.MemberPlansAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.plans.PlanSaleSelectionActivity
import prilatia.net.optixapp.plans.PlansRepository
import prilatia.net.optixapp.plans.TeamPlanSaleBottomFragment
import prilatia.net.optixapp.teams.TeamRepository
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.SpaceItemDecoration

class PlanActivity :
    GenericActivity(),
    PlanLifecycle.View {

    private lateinit var viewModel: PlanLifecycle.ViewModel
    private lateinit var plansListView: RecyclerView
    private lateinit var messageFragmentLayout: RelativeLayout
    var user: User? = null

    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var plansRepository: PlansRepository
    @Inject
    lateinit var teamRepository: TeamRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_plan)
        // Injection must come before the view model is built, because the lateinit repositories
        // passed to it would otherwise throw UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = PlanViewModel(
            intent,
            venueRepository,
            userRepository,
            plansRepository,
            teamRepository
        )
        viewModel.onViewAttached(this)
        user = APIAuthService.getAuthenticatedUser(this)

        plansListView = findViewById(R.id.plans_list_view)
        plansListView.layoutManager = LinearLayoutManager(this)
        // Converts 24dp to pixels and uses it as the spacing between plan rows.
        val pixelsIntDivider = AppUtil.dpToPixel(24f)
        plansListView.addItemDecoration(SpaceItemDecoration(pixelsIntDivider))
        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)

        super.setupDefaultToolbar(getString(R.string.Plan_toolbar))
        // The load is started only after plansListView and messageFragmentLayout are assigned,
        // because the callbacks it triggers read both lateinit views.
        refreshPlansList()

    }

    private fun refreshPlansList() {
        viewModel.getMemberPlans()
    }

    override fun showMemberPlans(
        planMap: HashMap<String, List<MemberPlan>>,
        publicPlanExists: Boolean,
        adminTeamList: List<Organization>
    ) {

        // Both conditions are required: with the feature on but no public plan, for example, no
        // sale button text is set and no click listener is attached.
        val isPlanSaleAvailable =
            Features.with(this).hasFeature("feature.plan_subscription") && publicPlanExists

        // An empty map means no subscriptions, so the empty-state fragment replaces the list.
        if (planMap.size == 0) {
            val emptyStateButtonText = if (isPlanSaleAvailable) {
                "Select a plan"
            } else {
                ""
            }
            val emptyStateFragment = EmptyStateFragment.newInstance(
                "You don\u2019t have any plan subscriptions",
                "Plans can give you access and/or discounts to bookings and check-ins.",
                R.drawable.plans_placeholder,
                emptyStateButtonText
            )
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fullsize_message_fragment, emptyStateFragment)
            try {
                // If commit throws IllegalStateException, for example after the activity state has
                // been saved, the user sees a toast instead of a crash.
                transaction.commit()
            } catch (e: IllegalStateException) {
                Toast.makeText(
                    this,
                    "Unexpected error occurred. Please restart the app",
                    Toast.LENGTH_LONG
                ).show()
            }

            if (isPlanSaleAvailable) {
                // The listener is attached only when a sale is possible, so otherwise the
                // empty-state button has no handler here.
                emptyStateFragment.setEmptyStateButtonClickListener(object :
                    EmptyStateFragment.EmptyStateButtonClickListener {
                    override fun buttonClicked() {
                        planSalePicker()
                    }
                })
            }

            // The message area and the list are toggled opposite to each other, so only one of
            // them is visible at a time.
            messageFragmentLayout.visibility = View.VISIBLE
            plansListView.visibility = View.GONE

            // Returning here skips building an adapter for an empty map.
            return
        }

        messageFragmentLayout.visibility = View.GONE
        plansListView.visibility = View.VISIBLE

        // A new adapter is built on every call and replaces the old one, so each reload redraws
        // the whole list.
        val plansAdapter = MemberPlansAdapter(
            this,
            planMap,
            isPlanSaleAvailable,
            adminTeamList
        )

        val itemClickListener = object : MemberPlansAdapter.PlanItemClickListener {

            override fun onSaleClicked() {
                planSalePicker()
            }

            override fun onPlanClicked(memberPlan: MemberPlan) {
                val properties = HashMap<String, String>()
                // planId is sent to analytics as a string property.
                properties["planId"] = memberPlan.planId.toString()
                AmplitudeAnalytics.trackEvent(this@PlanActivity, "Plans - Plan Clicked", properties)
                PlanDetailActivity.start(this@PlanActivity, memberPlan, false, false)
            }
        }

        plansAdapter.setItemClickListener(itemClickListener)
        plansListView.adapter = plansAdapter
    }

    fun planSalePicker() {
        val options = arrayOf("Personal", "Team")
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setTitle("Select a type of plan")
        // The value of which is the position in options: 0 opens the personal plan sale screen and
        // 1 opens the team sheet.
        alertDialog.setItems(options) { dialog, which ->
            if (which == 0) {
                AmplitudeAnalytics.trackEvent(this, "Plans - Add Personal plan tapped")
                PlanSaleSelectionActivity.start(this, null)
            } else if (which == 1) {
                AmplitudeAnalytics.trackEvent(this, "Plans - Add team plan tapped")
                val teamPlanSaleBottomFragment = TeamPlanSaleBottomFragment.newInstance()
                // Checking the tag first stops repeated taps from stacking more than one team plan
                // sheet.
                if (supportFragmentManager.findFragmentByTag("team_plan_sale_fragment") == null) {
                    teamPlanSaleBottomFragment.show(
                        supportFragmentManager,
                        "team_plan_sale_fragment"
                    )
                }
            }
        }
        alertDialog.show()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        // The animation flag is passed through unchanged to the loading screen show and hide
        // calls.
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(code: Int, message: String, detail: String) {
        AmplitudeAnalytics.trackError(this, "Plans - Load failed", code, message, detail)
        // The message and the detail are joined with a single space in one long toast.
        Toast.makeText(this, "$message $detail", Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 5761 with RESULT_OK reloads the plans, so cancelled results and other
        // request codes leave the list as it is.
        if (requestCode == 5761 && resultCode == RESULT_OK) {
            refreshPlansList()
        }
    }

    companion object {

        /**
         * The intent carries no extras, although the view model is given the intent that launched
         * the activity.
         */
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, PlanActivity::class.java)
        }
    }
}
