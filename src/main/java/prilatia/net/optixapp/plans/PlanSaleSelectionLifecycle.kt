/*
 * Splits the plans-for-sale screen into a View that only displays and a ViewModel that holds
 * state, loads the plans and tracks the pick.
 */
package prilatia.net.optixapp.plans

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle

/** The contract of the plans-for-sale screen and the object that loads them. */
interface PlanSaleSelectionLifecycle {
    interface View : Lifecycle.View {
        fun showPlanList(plans: ArrayList<MemberPlan>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(code: Int, message: String, detail: String)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val onBoardingAssets: OnBoardingAssets?
        val selectedPlan: MemberPlan?
        fun saveState(outState: Bundle)
        fun initState(intent: Intent)
        fun initState(savedState: Bundle?)
        fun getPublicPlanList()
        /**
         * Chooses a plan by its list position; the chosen plan is read back through selectedPlan.
         */
        fun setSelectedPlan(position: Int)
    }
}
