/*
 * Shows the account's cards and a pay button labelled with the amount, lets the member pick a
 * card, then pays either a given invoice or a draft through the payment repository. The card list
 * loads once in onCreate, and the pick stays in the adapter until pay() reads it. All
 * subscriptions share one CompositeDisposable, which is cleared when the activity is destroyed.
 */
package prilatia.net.optixapp.payments.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity
import prilatia.net.optixapp.adapters.PaymentMethodsAdapter
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Paying an invoice, or an account's draft (isPending), with one of the account's cards: the
 * team's for a team's invoice, else the member's; the default card comes chosen. The result holds
 * the paid invoice's id for InvoiceDetailActivity to read it again.
 */
class ConfirmPaymentActivity : GenericActivity() {
    private val disposable = CompositeDisposable()
    private lateinit var adapter: PaymentMethodsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_payment)
        setupDefaultToolbar(R.string.confirmPayment_title)
        // A missing extra falls back to -1, and a missing amount shows as 0 on the button.
        val teamId = intent.getIntExtra("extra:invoice:teamId", -1)
        val memberId = intent.getIntExtra("extra:invoice:memberId", -1)
        val amount = intent.getSerializableExtra("extra:invoice:amount") as Double?
        adapter = PaymentMethodsAdapter(this, ArrayList(), getString(R.string.confirmPayment_header), false, null,
            PaymentMethodsAdapter.AdapterType.ConfirmType)
        findViewById<ListView>(R.id.listView).apply {
            adapter = this@ConfirmPaymentActivity.adapter
            // Row positions run one ahead of card indexes (row 1 is card 0), and rows past the
            // card count select nothing.
            setOnItemClickListener { _, _, position, _ ->
                if (position <= this@ConfirmPaymentActivity.adapter.numberOfPaymentOptions) this@ConfirmPaymentActivity.adapter.setSelectedPaymentMethodIndex(position - 1)
            }
        }
        findViewById<Button>(R.id.payButton).apply {
            text = getString(R.string.confirmPayment_pay, AppUtil.formatCurrencyTwoDecimal(intent.getStringExtra("extra:invoice:currencySymbol"), amount?.toFloat() ?: 0f))
            setOnClickListener { pay(teamId, memberId) }
        }
        // With a team, memberId is replaced by -1 so the store asks for the team's cards: teamId 3
        // gives getCard(3, -1), while teamId -1 with memberId 9 gives getCard(-1, 9).
        disposable.add(appComponent.paymentRepository().getCard(teamId, if (teamId > -1) -1 else memberId)
            .subscribe({ adapter.setPaymentMethods(it.paymentMethods.methods) }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    private fun pay(teamId: Int, memberId: Int) {
        val index = adapter.selectedPaymentMethodIndex
        // If no card is chosen yet (index -1), the tap does nothing.
        if (index < 0) return
        val card = adapter.getPaymentOptionAtIndex(index).paymentMethodId
        val payments = appComponent.paymentRepository()
        // A draft payment is named by team and member; any other payment is named by the invoice
        // id.
        val payment = if (intent.getBooleanExtra("extra:invoice:isPending", false)) payments.payDraftInvoice(teamId, memberId, card)
        else payments.payInvoice(intent.getIntExtra("extra:invoice:id", -1), card)
        showLoadingScreen()
        disposable.add(payment.withDefaultThreading().subscribe({ paidId ->
            setResult(RESULT_OK, InvoiceDetailActivity.getStartingIntent(this, paidId, InvoiceDetailActivity.INVOICE_TYPE_NORMAL_INVOICE))
            finish()
        }, {
            // On failure the loading screen closes and the activity stays open, so another card
            // can be tried.
            hideLoadingScreen(false)
            ApiErrorDialogUtil.showSimpleFromException(this, it)
        }))
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }
}
