/*
 * Declares the contract between the onboarding container screen and its view model. The view shows
 * errors and refresh state, while the view model restores state from an Intent, saves it into a
 * Bundle, and supplies page data, assets, the selected plan and the starting page.
 */
package prilatia.net.optixapp.onboarding

import android.content.Intent
import android.os.Bundle

import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.utilities.Lifecycle

interface OnboardingContainerLifecycle {

    interface View : Lifecycle.View {
        fun showError(title: Int, message: String?, errorDetail: String?)
        fun showRefreshing(isRefreshing: Boolean, showError: Boolean)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent?)
        fun saveState(outState: Bundle?)
        /**
         * Returns null when no page data has been set up.
         */
        fun getOnBoardingPageData(): ArrayList<OnBoardingPageData>?
        fun getOnBoardingAssets(): OnBoardingAssets?
        fun setSelectedPlan(plan: MemberPlan?)
        fun getStartingPageNumber(): Int
    }
}
