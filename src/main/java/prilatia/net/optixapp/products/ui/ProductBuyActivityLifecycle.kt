/*
 * The View side receives rows, the buy button's text pieces, loading and error states and the end
 * of a purchase. The ViewModel side exposes the rows and positions, plus the editable choices of
 * quantity, notes and selected contract that the activity sets before buyProduct.
 */
package prilatia.net.optixapp.products.ui

import prilatia.net.optixapp.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.user.model.AccountContract
import prilatia.net.optixapp.utilities.Lifecycle

/** The contract of the buy screen and the object that prices and buys the product. */
interface ProductBuyActivityLifecycle {
    interface View : Lifecycle.View {
        fun dataLoaded(list: ArrayList<ProductBuyAdapter.CellItem>, updateMode: Boolean, addToInvoiceString: String?, totalCostString: String?)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(t: Throwable)
        fun showLoadingSpinner()
        fun stopLoadingSpinner()
        fun purchaseCompleted()
    }

    interface ViewModel : Lifecycle.ViewModel {
        val displayList: ArrayList<ProductBuyAdapter.CellItem>
        val accountContracts: ArrayList<AccountContract>
        val titlePosition: Int
        val quantityPosition: Int
        var quantity: Int
        var notes: String
        /**
         * Null means no account is picked yet, and the activity keeps the buy button disabled
         * while it is null.
         */
        var selectedContract: AccountContract?
        fun loadData()
        fun buyProduct()
    }
}
