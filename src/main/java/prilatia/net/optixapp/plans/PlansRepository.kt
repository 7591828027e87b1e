package prilatia.net.optixapp.plans

import io.reactivex.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.venue.VenueManager

/** The plans of the venue and of the signed-in member, through the REST store PlansApi (its calls run on a new thread). */
class PlansRepository(retrofit: Retrofit, auth: AuthManager, venueManager: VenueManager) :
        PlansRemoteDataStore by PlansApi(retrofit, auth, venueManager) {

    /**
     * Returns the same as memberPlans.
     */
    fun getMemberPlans(): Single<HashMap<String, List<MemberPlan>>> = memberPlans()
}
