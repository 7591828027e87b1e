/*
 * Declares the plan calls the repository delegates to, each returning its result as a Single.
 */
package prilatia.net.optixapp.plans

import io.reactivex.Single
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.utilities.Optional

/** The server's plans: the venue's, the member's (grouped by "Personal plan" or team name), prices and subscriptions. */
interface PlansRemoteDataStore {
    fun allPlans(): Single<List<MemberPlan>>

    /**
     * Each key is a group name, mapped to that group's plans.
     */
    fun memberPlans(): Single<HashMap<String, List<MemberPlan>>>

    /**
     * The Optional allows for no plan fitting the booking; the duration is given in seconds.
     */
    fun findBestPlanForBooking(memberId: Int, wsId: Int, durationInSeconds: Int): Single<Optional<MemberPlan>>

    fun getVenuePlans(venueId: Int): Single<List<MemberPlan>>

    fun getMemberPlanPrice(memberId: Int, planId: Int, startDate: String, endDate: String?): Single<Invoice>

    /**
     * All three subscription arguments may be null, and the invoice comes back as an Optional.
     */
    fun subscribeToPlan(memberId: Int, planId: Int?, startDate: String?, endDate: String?): Single<Optional<Invoice>>

    fun acceptPlan(memberId: Int, planId: Int): Single<Boolean>

    fun declinePlan(memberId: Int, planId: Int): Single<Boolean>

    fun acceptTeamPlan(orgId: Int, planId: Int): Single<Boolean>

    fun declineTeamPlan(orgId: Int, planId: Int): Single<Boolean>
}
