package prilatia.net.optixapp.bookings.adapter

import android.content.Context
import prilatia.net.optixapp.bookings.BookingCostUtil
import prilatia.net.optixapp.dataModels.BookingCost

/** One row of a booking's cost: what it is and its value. */
class BookingCostCell(val title: String, val value: String) {
    /**
     * A plan-only booking (total 0, planUsed above 0) still gets a total row; a null cost never
     * does.
     */
    companion object {
        /** Whether the cost has a total or a plan usage worth a total row (never when the venue hides costs). */
        @JvmStatic
        fun showTotalRow(context: Context, cost: BookingCost?): Boolean =
            cost != null && !BookingCostUtil.hideBookingCostAdapter(context) && (cost.total > 0f || cost.planUsed > 0f)
    }
}
