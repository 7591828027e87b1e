/*
 * Wraps a SwipeRefreshLayout so that short refreshes never flash the spinner, while longer ones
 * keep it up for a minimum time. Every callback runs on the main looper's Handler, so the fields
 * are only touched on the main thread. Calls to setRefreshing post or cancel the delayed show and
 * hide runnables, and showPending stops a second show from being queued.
 */
package prilatia.net.optixapp.utilities.rx

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Shows layout's spinner only when refreshing lasts longer than showAfterMillis, and once shown keeps it at least minShownMillis. */
class DelayedSwipeRefresh private constructor(
    private val layout: SwipeRefreshLayout,
    private val showAfterMillis: Long,
    private val minShownMillis: Long
) {
    private val handler = Handler(Looper.getMainLooper())
    private var showPending = false
    private var shownAt = 0L
    /**
     * shownAt is recorded only when the spinner actually appears, and the minimum display time is
     * measured from it.
     */
    private val show = Runnable {
        showPending = false
        shownAt = SystemClock.uptimeMillis()
        layout.isRefreshing = true
    }
    private val hide = Runnable { layout.isRefreshing = false }

    fun setRefreshing(refreshing: Boolean) {
        // A new request cancels a pending hide. Because the layout is still refreshing, no new
        // show is posted and the spinner simply stays up.
        handler.removeCallbacks(hide)
        if (refreshing) {
            if (!layout.isRefreshing && !showPending) {
                showPending = true
                handler.postDelayed(show, showAfterMillis)
            }
        } else {
            // Stopping before the delay runs cancels the show, so a quick refresh never shows a
            // spinner.
            handler.removeCallbacks(show)
            showPending = false
            if (layout.isRefreshing) {
                // Waits out what is left of the minimum. With shownAt = 1000, minShownMillis = 500
                // and a stop at 1200, the hide is posted after 300 ms. Past the minimum, the delay
                // clamps to 0.
                handler.postDelayed(hide, maxOf(0L, shownAt + minShownMillis - SystemClock.uptimeMillis()))
            }
        }
    }

    companion object {
        @JvmStatic
        fun from(layout: SwipeRefreshLayout, showAfterMillis: Int, minShownMillis: Int): DelayedSwipeRefresh =
            DelayedSwipeRefresh(layout, showAfterMillis.toLong(), minShownMillis.toLong())
    }
}
