/*
 * Builds the member's invoice list each time the screen resumes and cancels the build on pause. It
 * reads the member and asks for one draft per account, meaning the member's own plus each team's,
 * while the issued invoices load at the same time. It turns both into rows and binds them to a
 * two-line list whose taps start InvoiceDetailActivity with each row's intent.
 */
package prilatia.net.optixapp.activities.invoicing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import prilatia.net.optixapp.InvoiceDraftQuery
import prilatia.net.optixapp.InvoiceQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The member's invoices: first the current (draft) invoices of the member and of each of their
 * teams, then the issued ones, newest first. A row opens the invoice; the list is read again each
 * time the screen comes back, so a payment shows.
 */
class InvoiceListActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    private class Row(val title: String, val subtitle: String, val intent: Intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, which reads it to load the venue; amount needs the venue's
        // currency symbol.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(R.string.invoices_title)
    }

    override fun onResume() {
        super.onResume()
        val memberId = APIAuthService.getMemberId(this)
        val payments = appComponent.paymentRepository()
        // The null ahead of the teams stands for the member's own account, so a member with two
        // teams gives three draft requests. concat runs them one after another in that order, and
        // each yields zero or one row. zipWith appends the issued invoices once both sides finish,
        // and fails if either side fails.
        disposable.add(appComponent.userRepository().getMember(memberId, true).firstOrError()
            .flatMap { member ->
                Single.concat((listOf(null) + member.teams).map { team ->
                    payments.getDraftInvoice(memberId, team?.organizationId ?: -1).map { draft ->
                        if (team == null) draftRow(draft, getString(R.string.invoice_list_personal), memberId, InvoiceDetailActivity.INVOICE_TYPE_MEMBER_DRAFT)
                        else draftRow(draft, team.name, team.organizationId, InvoiceDetailActivity.INVOICE_TYPE_TEAM_DRAFT)
                    }
                }).toList()
            }
            .zipWith(payments.getInvoiceList(100, 1, true, true), BiFunction { drafts: List<List<Row>>, invoices: InvoiceQuery.Invoices ->
                drafts.flatten() + invoices.data().map(::invoiceRow)
            })
            .withDefaultThreading()
            .subscribe(::show) { ApiErrorDialogUtil.showSimpleFromException(this, it) })
    }

    override fun onPause() {
        // clear disposes a load still running, so a late result never reaches a paused screen, and
        // leaves the container usable for the next onResume.
        disposable.clear()
        super.onPause()
    }

    /**
     * A missing total shows as zero.
     */
    private fun amount(total: Double?) = AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, total?.toFloat() ?: 0f)

    /** An account without a draft gets the repository's placeholder, whose id is -1: no row. */
    private fun draftRow(draft: InvoiceDraftQuery.InvoiceDraft, account: String, id: Int, type: Int) =
        if (draft.invoice_id() == "-1") emptyList()
        else listOf(Row("PENDING", "$account · ${amount(draft.total())}", InvoiceDetailActivity.getStartingIntent(this, id, type)))

    private fun invoiceRow(invoice: InvoiceQuery.Data1): Row {
        // The first true flag wins: a paid invoice that is also overdue reads PAID.
        val status = when {
            invoice.is_paid() -> "PAID"
            invoice.is_processing() -> "PROCESSING"
            invoice.is_void() -> "VOID"
            invoice.is_overdue() -> "OVERDUE"
            invoice.is_due() -> "DUE"
            else -> "UPCOMING"
        }
        // An invoice with no team is the member's own.
        val account = invoice.team()?.name() ?: getString(R.string.invoice_list_personal)
        return Row("#${invoice.number()} · $status", "$account · ${amount(invoice.total())}",
            InvoiceDetailActivity.getStartingIntent(this, invoice.invoice_id().toInt(), InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE))
    }

    private fun show(rows: List<Row>) {
        findViewById<ListView>(R.id.listView).apply {
            adapter = SimpleAdapter(this@InvoiceListActivity, rows.map { mapOf("title" to it.title, "subtitle" to it.subtitle) },
                R.layout.row_title_subtitle, arrayOf("title", "subtitle"), intArrayOf(R.id.titleTextView, R.id.subtitleTextView))
            // position indexes the same rows list the adapter was built from, so each tap opens
            // its own row's invoice.
            setOnItemClickListener { _, _, position, _ -> startActivity(rows[position].intent) }
        }
    }

    companion object {
        @JvmStatic
        fun getStartingIntent(context: Context) = Intent(context, InvoiceListActivity::class.java)
    }
}
