/*
 * Loads the member's plans by group, whether the venue lists any plans, and the member's teams,
 * and hands all three to the attached view at once. The requests are zipped, so the view gets
 * nothing until all have succeeded, and any one failure gives a single error. The view is held
 * only between onViewAttached and onViewDetached.
 */
package prilatia.net.optixapp.activities.plans

import android.content.Intent
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.plans.PlansRepository
import prilatia.net.optixapp.teams.TeamRepository
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

/** The member's plans, personal and by team, whether the venue offers plans publicly, and the member's teams. */
class PlanViewModel(
    intent: Intent,
    private val venueRepository: VenueRepository,
    userRepository: UserRepository,
    private val plansRepository: PlansRepository,
    private val teamRepository: TeamRepository
) : PlanLifecycle.ViewModel {
    private var view: PlanLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as PlanLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // Disposes running loads so their results cannot arrive later; clear, unlike dispose,
        // leaves the container usable for the next attach.
        disposable.clear()
    }

    override fun getMemberPlans() {
        view?.showRefreshing(true, false)
        // Venue plans count only as present or not: three plans give true, an empty list gives
        // false.
        disposable.add(Single.zip(plansRepository.getMemberPlans(), plansRepository.getVenuePlans(venueRepository.venueId), teamRepository.getMemberTeams(),
            Function3 { plans: HashMap<String, List<MemberPlan>>, venuePlans: List<MemberPlan>, teams: List<Organization> -> Triple(plans, venuePlans.isNotEmpty(), teams) })
            .withDefaultThreading()
            .subscribe({ (plans, publicPlanExists, teams) ->
                view?.showRefreshing(false, false)
                view?.showMemberPlans(plans, publicPlanExists, teams)
            }, { error ->
                view?.showRefreshing(false, false)
                // Any other exception becomes code -999 with a fixed message and an empty detail.
                if (error is ApiRequestException) view?.showError(error.code, error.errorMessage, error.detail)
                else view?.showError(-999, "The plans could not be loaded.", "")
            }))
    }
}
