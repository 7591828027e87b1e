package prilatia.net.optixapp.utilities

/** The contract between a screen (View) and the object that loads its data (ViewModel). */
interface Lifecycle {
    interface View

    interface ViewModel {
        /**
         * Called when a screen attaches; callback is the screen the results go to.
         */
        fun onViewAttached(callback: Lifecycle.View)
        fun onViewDetached()
    }
}
