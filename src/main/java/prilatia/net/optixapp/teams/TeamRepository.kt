/*
 * Reads teams two ways: the member's teams through UserRepository, and the venue's whole list
 * through a Retrofit endpoint with the access token as a header and the venue id as a query
 * parameter. For the member's teams only the first member emission is used. Each team's
 * organization stream is then followed to its last value, in the order of member.teams, and a team
 * whose stream ends empty is left out.
 */
package prilatia.net.optixapp.teams

import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.VenueManager
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The teams (organizations) at the venue: the member's, and all of them. */
@Singleton
class TeamRepository @Inject constructor(
    retrofit: Retrofit,
    private val auth: AuthManager,
    private val venueManager: VenueManager,
    private val userRepository: UserRepository
) {
    /**
     * The Retrofit implementation of Api is created once, when the repository is built.
     */
    private val api = retrofit.create(Api::class.java)

    /** The member's teams, each read through UserRepository.getOrganization (its stored copy, then the venue's). */
    fun getMemberTeams(): Single<List<Organization>> = userRepository.getMember(auth.memberId(), true).firstOrError()
        .flatMap { member -> Flowable.fromIterable(member.teams).concatMapMaybe { userRepository.getOrganization(it.organizationId).lastElement() }.toList() }

    fun getVenueTeams(): Single<List<Organization>> = api.getTeams(auth.accessToken(), venueManager.venueId).unwrap().onNewThread()

    private interface Api {
        @GET("organizations/")
        fun getTeams(@Header("access_token") token: String, @Query("venue_id") venueId: Int): Single<RetrofitResponse<List<Organization>>>
    }
}
