/*
 * Checks the resource assignment repository for the member signed in at the start of each test.
 * Listing is done by active or past status in START_ASC order. Reading one assignment by id works
 * for the member's own assignment, and an id belonging to another member fails with a 404
 * GraphqlException.
 */
package prilatia.net.optixapp.resourceAssignments

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.type.AssignmentOrder
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.utilities.GraphqlException

@RunWith(RobolectricTestRunner::class)
class ResourceAssignmentsRepositoryTest {
    private val assignments = TestApp.graph().resourceAssignmentsRepository()

    @Test
    fun listsAssignmentsByStatus() {
        TestApp.signIn()
        // The two flags pick which assignments come back: active only gives three resources in
        // start order, and past only gives just Desk 7.
        fun names(active: Boolean, past: Boolean) = assignments.getResourceAssignments(active, past, 1, 20, AssignmentOrder.START_ASC)
            .blockingGet().data().map { it.fragments().resourceAssignmentFragment().resource().name() }
        assertEquals(listOf("Private office 2", "Desk 3", "Locker 12"), names(true, false))
        assertEquals(listOf("Desk 7"), names(false, true))
    }

    @Test
    fun readsOneAssignmentButNotAnotherMembers() {
        TestApp.signIn()
        val desk = assignments.getResourceAssignmentDetail("1").blockingGet().fragments().resourceAssignmentFragment()
        assertEquals(listOf("Desk 3", "Downtown", AssignmentStatus.ACTIVE), listOf(desk.resource().name(), desk.location()?.name(), desk.status()))
        // Id 5 is not the signed-in member's, so the first collected error carries 404.
        assertEquals(404, (assignments.getResourceAssignmentDetail("5").test().await().errors()[0] as GraphqlException).code)
    }
}
