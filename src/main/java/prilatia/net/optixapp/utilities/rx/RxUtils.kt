package prilatia.net.optixapp.utilities.rx

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxUtils {
    /** withDefaultThreading as a transformer, for compose(). */
    @JvmStatic
    fun <T> flowableWithDefaultThreading(): FlowableTransformer<T, T> = FlowableTransformer { it.withDefaultThreading() }

    /** Items no sooner than millis after subscription (so a loading state shows at least that long), on the main thread. */
    @JvmStatic
    fun <T> withFlowableFastestDelay(millis: Int): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        Flowable.defer {
            // Inside defer, so every subscription measures from its own start.
            val earliest = System.currentTimeMillis() + millis
            // concatMap keeps items in order. An item after the earliest time gets a delay of zero
            // or less and goes at once. With millis 500, an item at 200 ms waits 300 ms.
            upstream.concatMap { item ->
                Flowable.just(item).delay(earliest - System.currentTimeMillis(), TimeUnit.MILLISECONDS, Schedulers.computation())
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /** Disposes what the container holds and keeps it usable. */
    @JvmStatic
    fun clear(disposable: CompositeDisposable) = disposable.clear()
}
