package prilatia.net.optixapp.utilities.rx

import io.reactivex.FlowableTransformer
import io.reactivex.disposables.CompositeDisposable

object RxUtils {
    /** withDefaultThreading as a transformer, for compose(). */
    @JvmStatic
    fun <T> flowableWithDefaultThreading(): FlowableTransformer<T, T> = FlowableTransformer { it.withDefaultThreading() }

    /** Disposes what the container holds and keeps it usable. */
    @JvmStatic
    fun clear(disposable: CompositeDisposable) = disposable.clear()
}
