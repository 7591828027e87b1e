/*
 * Checks the plans repository from TestApp's graph, one call per test. Each test signs a member
 * in, blocks on the Rx result, and compares plan names, ids, presence or error codes. The group
 * helper reads getMemberPlans as a map keyed by group title. This lets the subscribe, accept and
 * decline tests confirm their change by reading the member's plans back afterwards.
 */
package prilatia.net.optixapp.plans

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException

@RunWith(RobolectricTestRunner::class)
class PlansRepositoryTest {
    private val plans = TestApp.graph().plansRepository()

    /**
     * Gives the plans under one group title, or an empty list when the map has no such key, so a
     * missing group fails the membership assertion instead of throwing.
     */
    private fun group(name: String) = plans.getMemberPlans().blockingGet()[name].orEmpty()

    @Test
    fun groupsTheMembersPlansAsPersonalAndByTeam() {
        TestApp.signIn()
        assertTrue("Flex 5" in group("Personal plan").map { it.planName })
        assertTrue("Engine Room credit" in group("Engine Room").map { it.planName })
    }

    @Test
    fun listsTheVenuesPublicPlans() {
        TestApp.signIn()
        assertEquals(listOf("Flex 5", "Day pass bundle", "Community"), plans.getVenuePlans(1).blockingGet().map { it.planName })
    }

    @Test
    fun findsTheBestPlanForABooking() {
        TestApp.signIn()
        // Each sign-in switches the member, so one lookup is checked three ways: a personal match
        // with plan id 1, a team match named Engine Room, and a member with no match, where the
        // Optional is empty rather than an error.
        assertEquals(1, plans.findBestPlanForBooking(1, 1, 3600).blockingGet().get()!!.planId)
        TestApp.signIn("grace@example.com")
        assertEquals("Engine Room", plans.findBestPlanForBooking(2, 3, 3600).blockingGet().get()!!.teamName)
        TestApp.signIn("katherine@example.com")
        assertFalse(plans.findBestPlanForBooking(3, 1, 3600).blockingGet().isPresent)
    }

    @Test
    fun pricesAPlanForDates() {
        TestApp.signIn()
        assertEquals(Invoice.Type.INVOICE_TYPE_MEMBER, plans.getMemberPlanPrice(1, 1, "2025-01-01", "2025-02-14").blockingGet().type)
        // Plan id 99 with no end date fails with a 404; test().await() collects the error instead
        // of throwing, and single() requires exactly one error.
        val error = plans.getMemberPlanPrice(1, 99, "2025-01-01", null).test().await().errors().single() as ApiRequestException
        assertEquals(404, error.code)
    }

    @Test
    fun subscribingCreatesAMemberPlan() {
        TestApp.signIn("grace@example.com")
        assertTrue(plans.subscribeToPlan(2, 1, "2025-03-01", null).blockingGet().isPresent)
        assertTrue("Flex 5" in group("Personal plan").map { it.planName })
        assertFalse(plans.subscribeToPlan(2, 5, null, null).blockingGet().isPresent)
    }

    @Test
    fun anAcceptedPlanShowsInTheMembersPlans() {
        TestApp.signIn()
        assertTrue(plans.acceptPlan(1, 3).blockingGet())
        assertTrue(2 in group("Personal plan").map { it.mpId })
        assertTrue(plans.acceptTeamPlan(5, 4).blockingGet())
        assertTrue("Private office" in group("Engine Room").map { it.planName })
    }

    @Test
    fun declinesAMembersAndATeamsPlanOnce() {
        TestApp.signIn("grace@example.com")
        assertTrue(plans.declinePlan(2, 3).blockingGet())
        assertTrue(plans.declineTeamPlan(5, 5).blockingGet())
        val again = plans.declinePlan(2, 3).test().await().errors().single() as ApiRequestException
        assertEquals(404, again.code)
        assertFalse(3 in group("Personal plan").map { it.mpId })
    }
}
