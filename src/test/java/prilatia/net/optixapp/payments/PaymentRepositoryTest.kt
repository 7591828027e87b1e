/*
 * Calls the payment repository directly, without any screens, and blocks on each RxJava result. It
 * checks cards, automatic payment, invoice lists, invoice details, drafts, paying and e-mailing
 * against the StandIn server's data. Each test signs in first, as ada by default or as grace. The
 * ids used rely on the seeded rows: member 1 for ada, member 2 with cards 5 and 6 for grace, team
 * 5 Engine Room, and invoice 9 still unpaid.
 */
package prilatia.net.optixapp.payments

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.utilities.GraphqlException

@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryTest {
    private val payments = TestApp.graph().paymentRepository()

    /**
     * Grace's cards, fetched again through the repository on each call, so an assertion sees the
     * change the test just made.
     */
    private fun graceCards() = payments.getCard(-1, 2).blockingFirst().paymentMethods

    @Test
    fun listsAMembersAndATeamsCards() {
        TestApp.signIn()
        val own = payments.getCard(-1, 1).blockingFirst().paymentMethods.methods
        // Ada's 4242 card is the default and 4444 is not, in that order.
        assertEquals(listOf("4242" to true, "4444" to false), own.map { it.last4 to it.defaultCard })
        val team = payments.getCardsWithTeamInfo(Organization(5, "Engine Room")).blockingFirst()
        assertEquals("Engine Room", team.team.name)
        assertEquals(listOf("0005"), team.paymentMethods.methods.map { it.last4 })
    }

    @Test
    fun aCardMadeDefaultIsTheDefaultOnTheNextRead() {
        TestApp.signIn("grace@example.com")
        // After setDefaultCard reports true, card 5 must be grace's one and only default card.
        assertTrue(payments.setDefaultCard(5, 1).blockingFirst())
        assertEquals(listOf(5), graceCards().methods.filter { it.defaultCard }.map { it.paymentMethodId })
    }

    @Test
    fun turnsAutomaticPaymentOnAndOff() {
        TestApp.signIn("grace@example.com")
        payments.setAutoPayment(-1, 2, true).blockingFirst()
        assertTrue(graceCards().autoPayEnabled)
        payments.setAutoPayment(-1, 2, false).blockingFirst()
        assertFalse(graceCards().autoPayEnabled)
    }

    @Test
    fun removesACard() {
        TestApp.signIn("grace@example.com")
        // removeCard reports true, and card 6 no longer appears in the list read back.
        assertTrue(payments.removeCard(6, 1).blockingFirst())
        assertFalse(6 in graceCards().methods.map { it.paymentMethodId })
    }

    @Test
    fun listsInvoicesWithThePaidAndUpcomingSwitches() {
        TestApp.signIn()
        // Gives the numbers of the listed invoices for a given pair of paid and upcoming switches.
        fun numbers(paid: Boolean, upcoming: Boolean) = payments.getInvoiceList(50, 1, paid, upcoming).blockingGet().data().map { it.number() }
        assertTrue(numbers(true, true).containsAll(listOf("1001", "1002", "1003", "1004")))
        // With both switches off, only current invoices remain: 1002 is listed, while paid 1001
        // and upcoming 1003 are not.
        val current = numbers(false, false)
        assertTrue("1002" in current && "1001" !in current && "1003" !in current)
    }

    @Test
    fun readsOneInvoice() {
        TestApp.signIn()
        val invoice = payments.getInvoiceDetail(1).blockingGet().get()
        assertEquals("1001", invoice.number())
        assertTrue(invoice.is_paid())
        // A delta of 0.0 demands exact values: the total is 135.6, and its tax of 15.6 is 13% of
        // the 120.0 before tax.
        assertEquals(135.6, invoice.total()!!, 0.0)
        assertEquals(15.6, invoice.tax_summary()!![0].total_tax()!!, 0.0)
        val organization = invoice.organization().fragments().organizationFragment()
        assertEquals("$", organization.currency_symbol())
        assertEquals("CA 123456789 RT0001", organization.billing()?.tax_number())
        assertEquals(1, invoice.member()?.fragments()?.memberFragment()?.member_id())
        assertEquals("Ada Lovelace", invoice.member()?.user()?.fragments()?.userFragment()?.fullname())
    }

    @Test
    fun readsAMembersDraftAndItsDetailAlsoByAccessToken() {
        TestApp.signIn()
        val draft = payments.getDraftInvoice(1, -1).blockingGet()
        // A draft has no number yet and counts as upcoming.
        assertNull(draft.number())
        assertTrue(draft.is_upcoming())
        assertTrue("Day pass" in draft.items().map { it.description() })
        assertEquals(draft.invoice_id(), payments.getDraftInvoiceDetail(1, -1).blockingGet().invoice_id())
        // The same draft reached through the access token, with the member's user attached.
        val byToken = payments.getDraftInvoiceDetail(APIAuthService.getAccessToken(RuntimeEnvironment.getApplication())).blockingFirst()
        assertEquals(draft.invoice_id(), byToken.invoice_id())
        assertEquals("Ada Lovelace", byToken.member()?.user()?.fragments()?.userFragment()?.fullname())
    }

    @Test
    fun payingAnInvoiceMarksItPaidAndTakesTheAmountDueToZero() {
        TestApp.signIn()
        // payInvoice returns the paid invoice's id. Once paid, the balance is 0.0.
        assertEquals(9, payments.payInvoice(9, 1).blockingGet())
        val paid = payments.getInvoiceDetail(9).blockingGet().get()
        assertTrue(paid.is_paid())
        assertEquals(0.0, paid.balance()!!, 0.0)
        // test().await() collects the error instead of throwing it, so the second payment's 409
        // can be checked.
        val again = payments.payInvoice(9, 1).test().await().errors()[0] as GraphqlException
        assertEquals(409, again.code)
    }

    @Test
    fun payingADraftChargesTheTeamOrTheMembersAccount() {
        TestApp.signIn("grace@example.com")
        assertEquals("Engine Room", payments.getDraftInvoiceDetail(-1, 5).blockingGet().team()?.name())
        // payDraftInvoice returns the new invoice's id, which is read back. With team 5 the
        // invoice belongs to Engine Room; with -1 it belongs to grace's own member 2 and has no
        // team.
        val team = payments.getInvoiceDetail(payments.payDraftInvoice(5, 2, 3).blockingGet()).blockingGet().get()
        assertEquals("Engine Room" to true, team.team()?.name() to team.is_paid())
        val own = payments.getInvoiceDetail(payments.payDraftInvoice(-1, 2, 4).blockingGet()).blockingGet().get()
        assertEquals(2 to true, own.member()?.fragments()?.memberFragment()?.member_id() to own.is_paid())
        assertNull(own.team())
    }

    @Test
    fun emailsAnInvoice() {
        TestApp.signIn()
        // The response echoes the given address, and a matching invoice_sends row is recorded on
        // the server.
        assertEquals("books@example.com", payments.sendEmail(2, "books@example.com").blockingGet().email())
        assertTrue(StandIn.server.table("invoice_sends").any { it["invoice_id"] == "2" && it["email"] == "books@example.com" })
    }
}
