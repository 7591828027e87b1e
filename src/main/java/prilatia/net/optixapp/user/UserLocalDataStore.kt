package prilatia.net.optixapp.user

import io.reactivex.Flowable
import prilatia.net.optixapp.teams.model.Organization

/** The user's data kept on the device. */
interface UserLocalDataStore {
    /** The stored team, or nothing when none is stored. */
    fun getOrganization(teamId: Int): Flowable<Organization>

    /** Stores the team and passes it on. */
    fun saveOrganization(org: Organization): Flowable<Organization>
}
