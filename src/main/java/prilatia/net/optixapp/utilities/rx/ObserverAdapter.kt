package prilatia.net.optixapp.utilities.rx

import android.util.Log
import io.reactivex.observers.DisposableObserver

/** An observer for streams whose results are not needed: errors are logged, values dropped. */
open class ObserverAdapter<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    /**
     * Only logs; a subclass that must react to the error overrides this.
     */
    override fun onError(e: Throwable) {
        Log.e("rx", "Stream failed", e)
    }

    override fun onComplete() {}
}
