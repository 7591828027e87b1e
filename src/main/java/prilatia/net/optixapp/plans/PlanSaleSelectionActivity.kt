/*
 * Lists plan names. On a tap it quotes the picked plan's price from today, and after the member
 * confirms in a dialog it subscribes them and returns RESULT_OK. Loading, saved state and the
 * selection belong to PlanSaleSelectionViewModel, which pushes the list, the refresh state and
 * errors back through the View methods here. The price and subscribe calls go from this activity
 * straight to the plans repository, and they are held in a CompositeDisposable that is cleared on
 * destroy.
 */
package prilatia.net.optixapp.plans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import io.reactivex.disposables.CompositeDisposable
import java.time.LocalDate
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.onboarding.OnboardingSectionsOverviewActivity
import prilatia.net.optixapp.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The plans for sale (the onboarding's, else the venue's public plans). The one picked is priced from
 * today, open-ended, and once confirmed the member subscribes to it; the plans list then reloads.
 */
class PlanSaleSelectionActivity : GenericActivity(), PlanSaleSelectionLifecycle.View {
    private lateinit var viewModel: PlanSaleSelectionLifecycle.ViewModel
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(R.string.planSale_title)
        viewModel = PlanSaleSelectionViewModel(PrilatiaApplication.instance(this), appComponent.venueRepository(), appComponent.plansRepository())
        // State comes from the intent and then from any saved state, so the view model has its
        // inputs before the view is attached and the list is requested.
        viewModel.initState(intent)
        viewModel.initState(savedInstanceState)
        viewModel.onViewAttached(this)
        viewModel.getPublicPlanList()
    }

    override fun showPlanList(plans: ArrayList<MemberPlan>) {
        findViewById<ListView>(R.id.listView).apply {
            // Only names are shown; a row's position is handed straight to the view model as the
            // plan's index.
            adapter = ArrayAdapter(this@PlanSaleSelectionActivity, android.R.layout.simple_list_item_1, plans.map { it.planName })
            setOnItemClickListener { _, _, position, _ ->
                viewModel.setSelectedPlan(position)
                // If selectedPlan is null, the tap does nothing.
                viewModel.selectedPlan?.let(::confirm)
            }
        }
    }

    private fun confirm(plan: MemberPlan) {
        val memberId = APIAuthService.getMemberId(this)
        // Today's date in ISO yyyy-MM-dd form; the same start goes to both the quote and the
        // subscription, so the two agree.
        val start = LocalDate.now().toString()
        val plans = appComponent.plansRepository()
        // The dialog shows the quoted invoice total with the venue's currency symbol, and only its
        // positive button subscribes.
        disposable.add(plans.getMemberPlanPrice(memberId, plan.planId, start, null).withDefaultThreading().subscribe({ price ->
            AlertDialog.Builder(this).setTitle(plan.planName)
                .setMessage(getString(R.string.plan_price, AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, price.total.toFloat())))
                .setPositiveButton(R.string.planSale_subscribe) { _, _ ->
                    disposable.add(plans.subscribeToPlan(memberId, plan.planId, start, null).withDefaultThreading().subscribe({
                        setResult(RESULT_OK)
                        finish()
                    }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
                }
                .setNegativeButton(R.string.apiError_Cancel, null).show()
        }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        // The animation flag is passed to the loading screen both when it shows and when it hides.
        if (refreshing) showLoadingScreen(animation) else hideLoadingScreen(animation)
    }

    override fun showError(code: Int, message: String, detail: String) {
        // Errors appear as a long toast of the message and detail; the code is not shown.
        Toast.makeText(this, "$message $detail", Toast.LENGTH_LONG).show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model writes its state before super saves the bundle.
        viewModel.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The view model is detached from this view before the pending requests are cleared.
        viewModel.onViewDetached()
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        /** Opens the plans for sale for the caller's result (5761: a plan was taken). */
        fun start(activity: Activity, assets: OnBoardingAssets?) = activity.startActivityForResult(
            Intent(activity, PlanSaleSelectionActivity::class.java).apply { assets?.let { putExtra(OnboardingSectionsOverviewActivity.ON_BOARDING_ASSETS, it) } }, 5761)
    }
}
