package prilatia.net.optixapp.bookings.model

import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost

/**
 * A validated (or committed) booking request: the cost of each booking, the payment the server
 * chose (bestMemberPlan), the payments the member may choose from, and for a repeating booking its
 * rule and the occurrences that cannot be booked.
 */
data class BookingCosts(
        val data: ArrayList<BookingCost>,
        val bestMemberPlan: Allowance?,
        val availablePlanList: ArrayList<Allowance>,
        val recurrence: BookingRecurrence? = null,
        val conflicts: ArrayList<RecurrenceConflictItem> = ArrayList()
) {
    /**
     * Null when nothing was priced.
     */
    fun first(): BookingCost? = data.firstOrNull()

    /** All bookings as one: from the first start to the last end, with their totals and plan usage summed. */
    fun aggregated(): BookingCost = BookingCost.sum(data)
}
