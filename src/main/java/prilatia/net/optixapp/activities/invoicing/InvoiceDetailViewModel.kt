/*
 * Loads one invoice for the detail screen and passes the results to whichever view is attached.
 * initState fixes the id, type and access token. loadInvoice picks the request by type and stores
 * the loaded invoice, which sendEmail and reportIssue then need. Results go through deliver, which
 * either calls the attached view at once or parks the action until onViewAttached. Attach and
 * detach only swap the view field, while requests keep running in disposable.
 */
package prilatia.net.optixapp.activities.invoicing

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity.Companion.EXTRA_ACCESS_TOKEN
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity.Companion.EXTRA_ID
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity.Companion.EXTRA_INVOICE_TYPE
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.payments.PaymentRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

/**
 * The invoice the detail screen was opened for: an invoice by id, the member's or a team's draft
 * (id is the member or the team), or the draft of an access token. A result that comes while no
 * view is attached waits for the next one.
 */
class InvoiceDetailViewModel(
    private val app: PrilatiaApplication,
    private val paymentRepository: PaymentRepository,
    private val venueRepository: VenueRepository
) : InvoiceDetailLifecycle.ViewModel {
    private var view: InvoiceDetailLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * -1 is both the default and what initState keeps when the intent has no id; with the default
     * type, that asks for invoice -1.
     */
    private var id = -1
    private var type = InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE
    private var accessToken = ""
    private var invoice: InvoiceDetailQuery.Invoice? = null
    /**
     * Holds at most one pending action, so a newer result replaces an older one that was not yet
     * shown.
     */
    private var waiting: ((InvoiceDetailLifecycle.View) -> Unit)? = null

    override fun initState(intent: Intent) {
        id = intent.getIntExtra(EXTRA_ID, -1)
        type = intent.getIntExtra(EXTRA_INVOICE_TYPE, InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE)
        accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN) ?: ""
    }

    override fun saveState(outState: Bundle) {
        outState.putInt(EXTRA_ID, id)
        outState.putInt(EXTRA_INVOICE_TYPE, type)
        outState.putString(EXTRA_ACCESS_TOKEN, accessToken)
    }

    override fun getInvoiceType() = type

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as InvoiceDetailLifecycle.View
        // The slot is cleared before the call, so the parked action runs once only.
        waiting?.let { waiting = null; it(callback) }
    }

    override fun onViewDetached() {
        view = null
    }

    private fun deliver(action: (InvoiceDetailLifecycle.View) -> Unit) {
        waiting = action
        // Example: if the result arrives while the screen is being recreated, view is null, so the
        // action stays in waiting and runs on the next onViewAttached.
        view?.let { waiting = null; action(it) }
    }

    override fun loadInvoice() {
        val load: Single<InvoiceDetailQuery.Invoice> = when (type) {
            // A draft is found as its account's, then read in full by its id
            InvoiceDetailActivity.INVOICE_TYPE_MEMBER_DRAFT -> paymentRepository.getDraftInvoiceDetail(id, -1).flatMap { byId(it.invoice_id()) }
            InvoiceDetailActivity.INVOICE_TYPE_TEAM_DRAFT ->
                paymentRepository.getDraftInvoiceDetail(APIAuthService.getMemberId(app), id).flatMap { byId(it.invoice_id()) }
            // A token's draft comes from a stream: firstOrError takes its first item, or fails if
            // the stream ends empty.
            InvoiceDetailActivity.INVOICE_TYPE_ACCESS_TOKEN -> paymentRepository.getDraftInvoiceDetail(accessToken).firstOrError()
            else -> byId(id.toString())
        }
        // Only a view attached right now sees the spinner; the closing showRefreshing(false) goes
        // through deliver.
        view?.showRefreshing(true)
        disposable.add(load.withDefaultThreading().subscribe({ loaded ->
            invoice = loaded
            deliver { it.showRefreshing(false); it.showInvoice(loaded) }
        }, { error ->
            toast(error.message)
            deliver { it.showRefreshing(false); it.close() }
        }))
    }

    /**
     * toInt throws for a non-numeric id and getOrThrow throws for a failed result. Both throw
     * inside the chain, so they land in loadInvoice's error branch, which shows a toast and closes
     * the screen.
     */
    private fun byId(invoiceId: String) = paymentRepository.getInvoiceDetail(invoiceId.toInt()).map { it.getOrThrow() }

    override fun sendEmail(email: String) {
        // Does nothing until loadInvoice has stored an invoice.
        val invoiceId = invoice?.invoice_id()?.toInt() ?: return
        disposable.add(paymentRepository.sendEmail(invoiceId, email.trim()).withDefaultThreading()
            .subscribe({ toast(app.getString(R.string.invoice_detail_sent, it.email())) }, { toast(it.message) }))
    }

    /** The report goes to the venue as an issue at the selected location, naming the invoice. */
    override fun reportIssue(text: String) {
        // A draft has no number yet, so it is named PENDING; for example, a null number gives
        // "Invoice #PENDING: text".
        val number = invoice?.let { it.number() ?: "PENDING" } ?: return
        disposable.add(venueRepository.reportIssue(-1, -1, "Invoice", "Invoice #$number: ${text.trim()}").withDefaultThreading()
            .subscribe({ toast(app.getString(R.string.reportIssue_sent)) }, { toast(it.message) }))
    }

    /**
     * Uses the application context, so the toast shows with no view attached; a null message gives
     * an empty toast.
     */
    private fun toast(text: String?) = Toast.makeText(app, text ?: "", Toast.LENGTH_LONG).show()
}
