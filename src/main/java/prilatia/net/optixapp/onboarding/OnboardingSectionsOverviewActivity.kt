package prilatia.net.optixapp.onboarding

import prilatia.net.optixapp.activities.GenericActivity

/**
 * The onboarding's overview. Of it the tree uses only the key under which it hands its assets on to
 * the plans for sale; nothing starts it.
 */
class OnboardingSectionsOverviewActivity : GenericActivity() {
    companion object {
        /**
         * The intent extra key for OnBoardingAssets, which PlanSaleSelectionActivity.start puts
         * them under.
         */
        const val ON_BOARDING_ASSETS = "on_boarding_assets"
    }
}
