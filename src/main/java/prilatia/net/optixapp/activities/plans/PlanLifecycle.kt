package prilatia.net.optixapp.activities.plans

import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle

/** The contract of the member's plans screen and the object that loads them. */
interface PlanLifecycle {
    interface View : Lifecycle.View {
        /**
         * planMap holds the plans by group name; publicPlanExists is true when the venue lists at
         * least one plan.
         */
        fun showMemberPlans(planMap: HashMap<String, List<MemberPlan>>, publicPlanExists: Boolean, adminTeamList: List<Organization>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        /**
         * code is -999 when the failure was not an API error.
         */
        fun showError(code: Int, message: String, detail: String)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getMemberPlans()
    }
}
