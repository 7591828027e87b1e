package prilatia.net.optixapp.products.ui

import prilatia.net.optixapp.products.adapter.ProductsCollectionAdapter
import prilatia.net.optixapp.utilities.Lifecycle

/** The contract of a product collection's screen; its view model is ProductsCollectionActivityViewModel. */
interface ProductsCollectionActivityLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        /**
         * fallbackMessage may be null; ProductsCollectionActivityViewModel always passes null.
         */
        fun showError(t: Throwable, fallbackMessage: String?)
        /**
         * The rows come in display order, starting with the title.
         */
        fun dataLoaded(items: ArrayList<ProductsCollectionAdapter.CellItem>)
    }
}
