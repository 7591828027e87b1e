/*
 * Drives the invoice list, invoice detail, payment confirmation and payment method screens against
 * the StandIn server, checking both what the screens show and the rows they write. Each test signs
 * in through the local signIn helper. That helper also writes the venue_settings features and
 * payment_methods preferences, which decide whether the pay button and the cancel menu item
 * appear. Screens are opened with TestApp.open, and a payment goes from the detail's button to
 * ConfirmPaymentActivity and back through roundTrip. Results are read from the server's invoices,
 * invoice_sends, issues and payment_methods tables, and the graph's database is closed after each
 * test.
 */
package prilatia.net.optixapp.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.TestApp.roundTrip
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity
import prilatia.net.optixapp.activities.invoicing.InvoiceListActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.payments.ui.ConfirmPaymentActivity
import prilatia.net.optixapp.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.utilities.OptixNavUtils

/** Invoices and cards through their screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeTheDatabase() = graph.optixDb().close()

    /** Signs in and loads the venue, then gives it the features and payment setting the test wants. */
    private fun signIn(email: String = "ada@example.com", features: Set<String> = setOf("feature.report_issues"), payments: Int = 1) {
        TestApp.signIn(email)
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
        // These preferences are written only after getFullVenueInfo has completed, so the venue
        // load is not what sets the values the screens read.
        app.getSharedPreferences("venue_settings", Context.MODE_PRIVATE).edit()
            .putStringSet("features", features).putInt("payment_methods", payments).apply()
        TestApp.screens()
    }

    /**
     * Opens the detail for the given id as a normal invoice unless a draft type is passed.
     */
    private fun invoice(id: Int, type: Int = InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE) =
        open(InvoiceDetailActivity::class.java, InvoiceDetailActivity.getStartingIntent(app, id, type))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.fab() = findViewById<FloatingActionButton>(R.id.payFloatingButton)

    /**
     * The toolbar's menu item ids in order, so a test can compare exactly which actions are
     * offered.
     */
    private fun Activity.menu() = findViewById<Toolbar>(R.id.toolbar).menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).itemId } }

    /** Picks the menu item, then types text into the dialog it opens and takes it. */
    private fun Activity.answerMenu(item: Int, text: String?) {
        // Idling before typing lets the dialog appear; idling afterwards lets the work triggered
        // by the answer run.
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        TestApp.idle()
        TestApp.typeInDialog(text)
        TestApp.idle()
    }

    /** Pays from the detail's button with the card ending in last4, and hands the result back as the screens do. */
    private fun pay(detail: InvoiceDetailActivity, last4: String) {
        detail.fab().performClick()
        roundTrip(detail, ConfirmPaymentActivity::class.java) { confirm ->
            val cards = confirm.findViewById<ListView>(R.id.listView)
            // The card is chosen by its last four digits rather than by position. The as? cast
            // skips rows that are not PaymentMethod, and first throws if no card matches.
            cards.performItemClick(null, (0 until cards.adapter.count).first { (cards.adapter.getItem(it) as? PaymentMethod)?.last4 == last4 }, 0)
            confirm.findViewById<View>(R.id.payButton).performClick()
            TestApp.idle()
            // The confirm screen must finish after paying; roundTrip then hands its result to the
            // detail screen.
            assertTrue(confirm.isFinishing)
        }
    }

    /**
     * The invoices row whose invoice_id is id; the !! fails the test if that row is absent.
     */
    private fun stored(id: String) = StandIn.server.row("invoices", "invoice_id", id)!!

    @Test
    fun listsPaidAndUnpaidInvoicesWithTheDraftAndOpensOne() {
        signIn()
        val home = open(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        // Navigation starts from home as it does in the app, and the list screen is opened from
        // the intent home started.
        OptixNavUtils.Payments.showInvoices(home)
        val screen = open(InvoiceListActivity::class.java, shadowOf(home).nextStartedActivity)
        val list = screen.findViewById<ListView>(R.id.listView)
        // Each list item is a map. Its title is the status for the draft, and number · status for
        // an issued invoice, for example #1002 · DUE.
        val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Map<*, *>)["title"] }
        assertTrue(titles.toString(), titles.containsAll(listOf("PENDING", "#1001 · PAID", "#1002 · DUE")))
        list.performItemClick(null, titles.indexOf("#1002 · DUE"), 0)
        val opened = shadowOf(screen).nextStartedActivity
        // The DUE row opens invoice id 2 as a normal invoice.
        assertEquals(2 to InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE,
            opened.getIntExtra(InvoiceDetailActivity.EXTRA_ID, -1) to opened.getIntExtra(InvoiceDetailActivity.EXTRA_INVOICE_TYPE, -1))
    }

    @Test
    fun showsAnInvoicesItemsTaxesTotalsAndStatus() {
        signIn()
        val detail = invoice(2)
        assertEquals("DUE", detail.text(R.id.statusTextView))
        assertEquals("#1002", detail.text(R.id.invoiceNumberTextView))
        assertEquals("Ada Lovelace", detail.text(R.id.detailTitleTextView))
        val items = detail.findViewById<ListView>(R.id.itemsListView)
        assertEquals(2 + 2, items.adapter.count)
        // The figures agree: 13% tax on $57.00 is $7.41, so the total and the amount due are both
        // $64.41.
        assertEquals("Tax 13.0% on $57.00", (detail.findViewById<ViewGroup>(R.id.taxTitleLayout).getChildAt(0) as TextView).text)
        assertEquals(listOf("$57.00", "$64.41", "Amount due", "$64.41"),
            listOf(R.id.subtotalTextView, R.id.totalTextView, R.id.amountTitleTextView, R.id.amountTextView).map { detail.text(it) })
        assertEquals("Tax number: CA 123456789 RT0001", detail.text(R.id.footerTaxNumberTextView))
        assertEquals("Thank you for your business.", detail.findViewById<View>(R.id.invoiceNotesLayout).findViewById<TextView>(R.id.subtitleTextView).text)
        assertEquals(View.VISIBLE, detail.fab().visibility)
        // With feature.report_issues set, an issued invoice offers send and then cancel.
        assertEquals(listOf(R.id.invoice_detail_menu_send_invoice, R.id.invoice_detail_menu_cancel), detail.menu())
    }

    @Test
    fun showsTheMembersDraftAndTheDraftOfAnAccessToken() {
        signIn()
        val token = APIAuthService.getAccessToken(app)
        // The member draft opened by id and the draft opened by access token render the same way:
        // PENDING instead of a number, no date, and cancel as the only item.
        for (draft in listOf(invoice(1, InvoiceDetailActivity.INVOICE_TYPE_MEMBER_DRAFT),
                open(InvoiceDetailActivity::class.java, InvoiceDetailActivity.getStartingIntent(app, token)))) {
            assertEquals("PENDING", draft.text(R.id.invoiceNumberTextView))
            assertEquals("Ada Lovelace", draft.text(R.id.detailTitleTextView))
            assertEquals(View.GONE, draft.findViewById<View>(R.id.invoiceDateLayout).visibility)
            assertEquals(listOf(R.id.invoice_detail_menu_cancel), draft.menu())
        }
    }

    @Test
    fun paysAnInvoiceWithTheChosenCardAndShowsItPaid() {
        signIn()
        val detail = invoice(3)
        assertEquals("UPCOMING", detail.text(R.id.statusTextView))
        // Invoice 3 starts as UPCOMING. Paying with the 4444 card must leave exactly one
        // transaction, show PAID and hide the button.
        pay(detail, "4444")
        assertEquals("paid", stored("3")["status"])
        assertEquals("Mastercard •••• 4444", (stored("3")["transactions"] as List<*>).map { (it as Map<*, *>)["description"] }.single())
        assertTrue(detail.text(R.id.statusTextView).startsWith("PAID"))
        assertEquals(View.GONE, detail.fab().visibility)
    }

    @Test
    fun paysATeamsDraftWithTheTeamsCard() {
        signIn()
        TestApp.direct { graph.productsRepository().buyProduct(1, "1", "3", 1, "").blockingGet() }
        val detail = invoice(5, InvoiceDetailActivity.INVOICE_TYPE_TEAM_DRAFT)
        assertEquals("Engine Room" to "PENDING", detail.text(R.id.detailTitleTextView) to detail.text(R.id.invoiceNumberTextView))
        // The expected number is one above the highest numeric invoice number of organization 1;
        // for example, #1004 as the highest makes the paid draft #1005. It is computed before
        // paying, so the draft's own number is not counted, and max() throws if no number exists.
        val next = StandIn.server.table("invoices").filter { it["organization_id"] == "1" }.mapNotNull { it["number"]?.toString()?.toIntOrNull() }.max() + 1
        pay(detail, "0005")
        // isShown also requires every parent view to be visible, so a hidden status area fails
        // here.
        assertTrue(detail.findViewById<View>(R.id.statusTextView).isShown)
        assertTrue(detail.text(R.id.statusTextView).startsWith("PAID"))
        assertEquals("#$next", detail.text(R.id.invoiceNumberTextView))
        // The team's next purchase opens its next draft, as the seed has one
        TestApp.direct { graph.productsRepository().buyProduct(1, "1", "3", 1, "").blockingGet() }
    }

    @Test
    fun thePayButtonShowsOnlyForAnUnpaidInvoiceWhereTheVenueTakesPayments() {
        signIn()
        // Invoice 1 is paid, so it gets no pay button.
        val paid = invoice(1)
        assertTrue(paid.text(R.id.statusTextView).startsWith("PAID"))
        assertEquals(View.GONE, paid.fab().visibility)
        // Signing in again rewrites payment_methods as 0, and then even the due invoice 2 shows no
        // button.
        signIn(payments = 0)
        assertEquals(View.GONE, invoice(2).fab().visibility)
    }

    @Test
    fun withoutReportingTheMenuOffersSendingAnIssuedInvoiceOnly() {
        signIn(features = emptySet())
        // Without feature.report_issues the cancel item is gone: an issued invoice keeps only
        // send, and a member draft has no items at all.
        assertEquals(listOf(R.id.invoice_detail_menu_send_invoice), invoice(2).menu())
        assertEquals(emptyList<Int>(), invoice(1, InvoiceDetailActivity.INVOICE_TYPE_MEMBER_DRAFT).menu())
    }

    @Test
    fun emailsTheInvoiceToTheMembersAddress() {
        signIn()
        // Counting the rows first lets the test pick out only the send this action adds. single
        // fails if none or several were added.
        val before = StandIn.server.table("invoice_sends").size
        invoice(2).answerMenu(R.id.invoice_detail_menu_send_invoice, null)
        val sent = StandIn.server.table("invoice_sends").drop(before).single()
        assertEquals("2" to "ada@example.com", sent["invoice_id"] to sent["email"])
    }

    @Test
    fun reportsAnIssueOnTheInvoice() {
        signIn()
        // The stored issue text is prefixed with the invoice number, as in Invoice #1002: followed
        // by the typed text.
        invoice(2).answerMenu(R.id.invoice_detail_menu_cancel, "The coffee was free")
        assertTrue(StandIn.server.table("issues").any { it["description"] == "Invoice #1002: The coffee was free" })
    }

    @Test
    fun refusesToPayAnInvoiceOfAnotherOrganization() {
        signIn("grace@example.com")
        // Grace pressing pay on invoice 10 gets the switch-organization dialog, and no confirm
        // screen starts.
        val detail = invoice(10)
        detail.fab().performClick()
        TestApp.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please switch to the corresponding organization and try again.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun makesACardTheDefault() {
        signIn("grace@example.com")
        val home = open(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        OptixNavUtils.Payments.showAllPaymentMethods(home)
        val screen = open(MainPaymentMethodsActivity::class.java, shadowOf(home).nextStartedActivity)
        val list = screen.findViewById<ListView>(R.id.listView)
        // Takes the first card that is not the default. Clicking it must set is_default on that
        // card's server row.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? PaymentMethod)?.defaultCard == false }
        val card = list.adapter.getItem(position) as PaymentMethod
        list.performItemClick(null, position, 0)
        TestApp.idle()
        assertEquals(true, StandIn.server.row("payment_methods", "payment_method_id", card.paymentMethodId.toString())!!["is_default"])
        // getView builds the row again from the adapter's current data, so the default label shows
        // only if the adapter holds the updated card.
        val row = list.adapter.getView(position, null, list)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.paymentDefaultTextView).visibility)
    }
}
