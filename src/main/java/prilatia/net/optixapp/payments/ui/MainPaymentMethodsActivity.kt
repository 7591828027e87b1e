/*
 * Lists the signed-in member's cards and changes them in place. A tap sets the default card on the
 * server and then marks that row. A long press asks for confirmation, then removes the card and
 * reloads the list. All requests share one CompositeDisposable that is cleared on destroy, and
 * every failure goes to showError.
 */
package prilatia.net.optixapp.payments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.PaymentMethodsAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil

/** The member's stored cards: a tap makes a card the default, a long press removes it. */
class MainPaymentMethodsActivity : GenericActivity() {
    private val disposable = CompositeDisposable()
    private lateinit var adapter: PaymentMethodsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(R.string.PaymentMethods_title)
        adapter = PaymentMethodsAdapter(this, ArrayList(), getString(R.string.PaymentMethods_header), false, null,
            PaymentMethodsAdapter.AdapterType.EditType)
        val payments = appComponent.paymentRepository()
        findViewById<ListView>(R.id.listView).apply {
            adapter = this@MainPaymentMethodsActivity.adapter
            setOnItemClickListener { _, _, position, _ ->
                val card = this@MainPaymentMethodsActivity.adapter.getItem(position) as? PaymentMethod ?: return@setOnItemClickListener
                disposable.add(payments.setDefaultCard(card.paymentMethodId, card.processorId)
                    .subscribe({ this@MainPaymentMethodsActivity.adapter.setSelectedPaymentMethodIndex(position - 1) }, ::showError))
            }
            // Returning true consumes the long press so no click follows; rows that are not cards
            // return false.
            setOnItemLongClickListener { _, _, position, _ ->
                val card = this@MainPaymentMethodsActivity.adapter.getItem(position) as? PaymentMethod ?: return@setOnItemLongClickListener false
                // The dialog title shows the card's type name and its last four digits.
                AlertDialog.Builder(this@MainPaymentMethodsActivity).setTitle("${card.typeName} •••• ${card.last4}")
                    .setMessage(R.string.PaymentMethods_remove)
                    .setPositiveButton(R.string.apiError_OK) { _, _ ->
                        disposable.add(payments.removeCard(card.paymentMethodId, card.processorId).subscribe({ load() }, ::showError))
                    }
                    .setNegativeButton(R.string.apiError_Cancel, null).show()
                true
            }
        }
        load()
    }

    /** The cards again: removing the default makes another one the default. */
    private fun load() {
        // memberId goes second; when it is not -1, the store sends member_id and leaves the first
        // argument out.
        disposable.add(appComponent.paymentRepository().getCard(appComponent.venueManager().venueId, APIAuthService.getMemberId(this))
            .subscribe({ adapter.setPaymentMethods(it.paymentMethods.methods) }, ::showError))
    }

    /**
     * The one error path for loading, setting the default and removing.
     */
    private fun showError(error: Throwable) {
        ApiErrorDialogUtil.showSimpleFromException(this, error)
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * JvmStatic lets Java callers use MainPaymentMethodsActivity.getStartingIntent(context).
         */
        @JvmStatic
        fun getStartingIntent(context: Context) = Intent(context, MainPaymentMethodsActivity::class.java)
    }
}
