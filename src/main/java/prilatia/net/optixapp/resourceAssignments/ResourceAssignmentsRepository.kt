/*
 * Fetches resource assignments for the current venue through Apollo GraphQL queries and returns
 * the results as RxJava Singles. Each method builds a generated query, runs it through Rx2Apollo
 * and maps the response. GraphQL errors or missing data become stream errors rather than values.
 * The list query reads its organization id from the venue manager at call time.
 */
package prilatia.net.optixapp.resourceAssignments

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import retrofit2.Retrofit
import prilatia.net.optixapp.GetResourceAssignmentDetailQuery
import prilatia.net.optixapp.GetResourceAssignmentsQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.type.AssignmentOrder
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.venue.VenueManager

class ResourceAssignmentsRepository(
    private val app: PrilatiaApplication,
    retrofit: Retrofit,
    private val venueManager: VenueManager,
    val apollo: ApolloClient
)
{
    // Get resource assignments
    fun getResourceAssignments(
        includeActive: Boolean,
        includePast: Boolean,
        page: Int,
        limit: Int,
        order: AssignmentOrder
    ): Single<GetResourceAssignmentsQuery.Assignments> {
        // The venue id is read anew on each call, so a venue change affects the next query; it is
        // sent as a string.
        val organizationId = venueManager.venueId.toString()

        // Build status filters
        val statuses = mutableListOf<AssignmentStatus>()
        if (includeActive) {
            statuses.add(AssignmentStatus.ACTIVE)
            statuses.add(AssignmentStatus.UPCOMING)
        }
        if (includePast) {
            statuses.add(AssignmentStatus.ENDED)
        }

        val query = GetResourceAssignmentsQuery
            .builder()
            .organization_id(organizationId)
            .status(statuses)
            .page(page)
            .limit(limit)
            .order(order)
            .build()

        // Only the first GraphQL error is turned into an exception, and the rest are dropped. A
        // response with no errors but null data fails with IllegalStateException instead.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(query)).map { res ->
            if ((res.errors?.size ?: 0) > 0) {
                throw GraphqlException.parseError(res.errors!![0])
            } else {
                res.data?.assignments() ?: throw IllegalStateException("Resource assignments error")
            }
        })
    }

    // Get resource assignment by id
    fun getResourceAssignmentDetail(assignmentId: String): Single<GetResourceAssignmentDetailQuery.Assignment> {
        val query = GetResourceAssignmentDetailQuery
            .builder()
            .assignment_id(assignmentId)
            .build()

        // Same error mapping as the list query: the first error is rethrown through
        // GraphqlException, and a null assignment becomes IllegalStateException.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(query)).map { res ->
            if ((res.errors?.size ?: 0) > 0) {
                throw GraphqlException.parseError(res.errors!![0])
            } else {
                res.data?.assignment() ?: throw IllegalStateException("Resource assignment error")
            }
        })
    }
}
