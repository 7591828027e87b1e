package prilatia.net.optixapp.activities.invoicing

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.utilities.Lifecycle

/** The contract of the invoice detail screen and the object that loads its invoice. */
interface InvoiceDetailLifecycle {
    /**
     * The screen's side. close ends the screen, showRefreshing toggles the spinner, showInvoice
     * draws a loaded invoice.
     */
    interface View : Lifecycle.View {
        fun close()
        fun showRefreshing(refreshing: Boolean)
        fun showInvoice(detailInvoice: InvoiceDetailQuery.Invoice)
    }

    /**
     * saveState writes the same keys that initState reads from the intent.
     */
    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent)
        fun loadInvoice()
        fun saveState(outState: Bundle)
        fun getInvoiceType(): Int
        fun sendEmail(email: String)
        fun reportIssue(text: String)
    }
}
