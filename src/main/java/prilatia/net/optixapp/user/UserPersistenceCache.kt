/*
 * Keeps organizations in preferences as Gson JSON keyed by id, and reads them back through a
 * deferred Flowable.
 */
package prilatia.net.optixapp.user

import com.google.gson.Gson
import io.reactivex.Flowable
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.utilities.PersistenceUtil

/** The user's data kept in the app's preferences, as JSON under "organization_<id>". */
class UserPersistenceCache(private val preferences: PersistenceUtil) : UserLocalDataStore {
    private val gson = Gson()

    /**
     * defer reads preferences at subscription time, not at call time; when no string is stored,
     * the stream completes empty.
     */
    override fun getOrganization(teamId: Int): Flowable<Organization> = Flowable.defer {
        val json = preferences.getString("organization_$teamId")
        if (json == null) Flowable.empty() else Flowable.just(gson.fromJson(json, Organization::class.java))
    }

    override fun saveOrganization(org: Organization): Flowable<Organization> = Flowable.fromCallable {
        // The key comes from org.organizationId, so saving the same team twice overwrites the
        // first copy.
        preferences.setString("organization_${org.organizationId}", gson.toJson(org))
        org
    }
}
