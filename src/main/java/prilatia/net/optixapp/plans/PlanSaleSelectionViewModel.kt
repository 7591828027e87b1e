/*
 * Backs a screen where a user picks one plan to buy, holding the plan list and the chosen plan for
 * a view that attaches and detaches. The list comes from onboarding assets found in the launching
 * intent or a restored bundle. Only when that gives no plans is it fetched for the current venue
 * through the repositories. Detaching drops the view and cancels any fetch still running.
 * setSelectedPlan picks by index from the list last handed to the view, so positions must stay in
 * step with what is shown.
 */
package prilatia.net.optixapp.plans

import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.onboarding.OnboardingSectionsOverviewActivity
import prilatia.net.optixapp.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

class PlanSaleSelectionViewModel(app: PrilatiaApplication, val venueRepository: VenueRepository, val plansRepository: PlansRepository) : PlanSaleSelectionLifecycle.ViewModel {

    private var view: PlanSaleSelectionLifecycle.View? = null

    private val disposable = CompositeDisposable()

    /**
     * Plans by position. An empty list means none are known yet, which makes getPublicPlanList
     * fetch them.
     */
    private var planArrayList: ArrayList<MemberPlan> = ArrayList()

    override var onBoardingAssets: OnBoardingAssets? = null
        private set

    override var selectedPlan: MemberPlan? = null
        private set

    override fun saveState(outState: Bundle) {

    }

    override fun initState(intent: Intent) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null && extras.containsKey(OnboardingSectionsOverviewActivity.ON_BOARDING_ASSETS)) {
               onBoardingAssets = extras.get(OnboardingSectionsOverviewActivity.ON_BOARDING_ASSETS) as OnBoardingAssets
            }
        }

        // Assets whose publicPlans is null leave an empty list rather than null, so the later size
        // check and indexing never meet null.
        onBoardingAssets?.run {
            planArrayList = publicPlans ?: ArrayList()
        }
    }

    override fun initState(savedState: Bundle?) {
        if (savedState != null) {
            if (savedState.containsKey(OnboardingSectionsOverviewActivity.ON_BOARDING_ASSETS)) {
                onBoardingAssets = savedState.get(OnboardingSectionsOverviewActivity.ON_BOARDING_ASSETS) as OnBoardingAssets
            }
        }
        onBoardingAssets?.run {
            planArrayList = publicPlans ?: ArrayList()
        }
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as PlanSaleSelectionLifecycle.View
    }

    override fun onViewDetached() {
        this.view = null
        disposable.clear()
    }

    override fun getPublicPlanList() {
        if (planArrayList.size > 0) {
            view?.showPlanList(planArrayList)
        } else {
            view?.showRefreshing(true, false)
            // The zip emits only when both requests succeed. Only the venue plans are kept and the
            // member-plan result is ignored, while a failure of either goes to handleErrors.
            disposable.add( plansRepository.getVenuePlans(venueRepository.venueId)
                    .zipWith(plansRepository.getMemberPlans(), BiFunction { venuePlans: List<MemberPlan>, _: Any ->
                        ArrayList(venuePlans)
                    }
                    )
                    .withDefaultThreading()
                    .subscribe( { planList ->
                        view?.showRefreshing(false, false)
                        // setSelectedPlan indexes the list shown
                        planArrayList = planList
                        view?.showPlanList(planList)
                    }, { t -> handleErrors(t) }))
        }
    }

    /**
     * A position outside the current list throws IndexOutOfBoundsException, for example position 3
     * when three plans are held.
     */
    override fun setSelectedPlan(position: Int) {
        selectedPlan = planArrayList[position]
    }


    /**
     * API failures pass their own code and detail to the view, and any other throwable is shown
     * with code -999. In both cases the refresh indicator is then turned off.
     */
    private fun handleErrors(t: Throwable) {
        if (t is ApiRequestException) {
            view?.showError(t.code, "Error on obtaining host information.", t.detail)
        } else {
            view?.showError(-999, "Error on obtaining host information.", "Error occurred while refreshing venue profile")
        }

        view?.showRefreshing(false, false)
    }
}
