/*
 * Fills the plan screen from the MemberPlan passed in: its access lines at once, its monthly price
 * from a request, and the accept and decline buttons when the plan is pending. The price reply
 * decides whether the additional-cost button shows. An accept or decline reply ends the screen
 * with RESULT_OK, and disposable drops replies once the screen is destroyed.
 */
package prilatia.net.optixapp.activities.plans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.time.LocalDate
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * A plan of the member or of their team: what it gives, its price a month and, when it has them, its
 * one-time costs (AdditionalCostBottomFragment). A plan awaiting acceptance is accepted or declined
 * here, the team's through the team; the plans list then reloads.
 */
class PlanDetailActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_detail)
        // start puts this extra; without it, !! throws.
        val plan = intent.getParcelableExtra<MemberPlan>(EXTRA_PLAN)!!
        setupDefaultToolbar(plan.planName)
        findViewById<TextView>(R.id.subtitleTextView).text = plan.teamName ?: getString(R.string.plan_personal)
        findViewById<TextView>(R.id.accessTextView).text = plan.accessArrayList.joinToString("\n") { access ->
            val amount = if (access.memberDiscount > 0) AppUtil.removeAllTrailingZeros("${access.memberDiscount}") + "% off" else AppUtil.removeAllTrailingZeros("${access.credit}") + " ${access.unit.name}"
            // Usages follow after " · " in lowercase; for example, usages ROOM and DESK add " ·
            // room, desk".
            amount + if (access.usages.isEmpty()) "" else " · " + access.usages.joinToString(", ") { it.lowercase() }
        }
        val memberId = APIAuthService.getMemberId(this)
        val plans = appComponent.plansRepository()
        // The price asked for is today's, passed as LocalDate's ISO text.
        disposable.add(plans.getMemberPlanPrice(memberId, plan.planId, LocalDate.now().toString(), null).withDefaultThreading().subscribe({ price ->
            val symbol = APIVenueService.venue?.currencySymbol
            findViewById<TextView>(R.id.priceTextView).text = getString(R.string.plan_price, AppUtil.formatCurrencyTwoDecimal(symbol, price.total.toFloat()))
            // The button stays hidden unless the setup fee or the deposit is above zero.
            if (price.setupFee > 0 || price.deposit > 0) findViewById<View>(R.id.additionalCostButton).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // Both amounts go as text with two decimals, formatted in the device's locale.
                    AdditionalCostBottomFragment.newInstance(String.format("%.2f", price.setupFee), String.format("%.2f", price.deposit))
                        .show(supportFragmentManager, "additional_cost")
                }
            }
        }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
        if (plan.status == "pending") {
            findViewById<View>(R.id.pendingLayout).visibility = View.VISIBLE
            // A teamId of -1 or less means the plan is the member's own.
            val team = plan.teamId > -1
            // Both calls are built here but subscribed to only on a tap.
            answer(R.id.acceptButton, if (team) plans.acceptTeamPlan(plan.teamId, plan.planId) else plans.acceptPlan(memberId, plan.planId))
            answer(R.id.declineButton, if (team) plans.declineTeamPlan(plan.teamId, plan.planId) else plans.declinePlan(memberId, plan.planId))
        }
    }

    private fun answer(button: Int, call: Single<Boolean>) = findViewById<View>(button).setOnClickListener {
        // The overlay takes touches, so the other button can't be tapped while a call runs.
        showLoadingScreen()
        disposable.add(call.withDefaultThreading().subscribe({
            setResult(RESULT_OK)
            finish()
        }, {
            // A non-animated hide skips loadingScreenAnimationCompleted and leaves the buttons
            // usable for another try.
            hideLoadingScreen(false)
            ApiErrorDialogUtil.showSimpleFromException(this, it)
        }))
    }

    override fun onDestroy() {
        // Replies that arrive after destruction are dropped.
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PLAN = "plan"

        /**
         * Opens the plan for PlanActivity's result (5761: the plans changed). PlanActivity passes
         * false for both flags, nothing passes true, and nothing here depends on them.
         */
        fun start(activity: Activity, memberPlan: MemberPlan, forSale: Boolean, fromOnboarding: Boolean) =
            activity.startActivityForResult(Intent(activity, PlanDetailActivity::class.java).putExtra(EXTRA_PLAN, memberPlan), 5761)
    }
}
