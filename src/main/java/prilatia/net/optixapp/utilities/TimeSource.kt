package prilatia.net.optixapp.utilities

import javax.inject.Inject
import javax.inject.Singleton

/** The clock the app reads, in one place so that time-dependent code can be given another. */
@Singleton
open class TimeSource @Inject constructor() {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Whole seconds, rounded down: 1,700,000,999 ms gives 1,700,000. Follows any overridden
     * currentTimeMillis.
     */
    fun currentTimeSeconds(): Int = (currentTimeMillis() / 1000).toInt()
}
