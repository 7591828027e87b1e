/*
 * Turns the GraphQL booking results of the draft query and of the commit mutation into
 * BookingCost, and rewrites a cost for another payment choice. Both result types share one
 * fragment, so one private converter serves them, and allowance units become BookingCostTimeUnit
 * by name.
 */
package prilatia.net.optixapp.dataModels

import prilatia.net.optixapp.BookingsCommitQueryMutation
import prilatia.net.optixapp.BookingsDraftQuery
import prilatia.net.optixapp.fragment.AllowanceFragment
import prilatia.net.optixapp.fragment.BookingCostFragment
import prilatia.net.optixapp.type.AllowanceUnit

/**
 * Matches on the unit's raw server value, so a null unit, or one with no same-named constant,
 * gives null.
 */
private fun AllowanceUnit?.toTimeUnit() = BookingCost.BookingCostTimeUnit.values().firstOrNull { it.name == this?.rawValue() }

private fun BookingCostFragment.toBookingCost(): BookingCost {
    // Only the first plan usage counts; without one, credit used is 0 and unit and allowance are
    // null.
    val usage = plan_usage()?.firstOrNull()
    return BookingCost(booking_id()?.toIntOrNull(), start_timestamp(), end_timestamp(), cost()?.total_amount()?.toFloat() ?: 0f,
            cost()?.tax_amount()?.toFloat() ?: 0f, usage?.credit_used()?.toFloat() ?: 0f, usage?.unit().toTimeUnit(), usage?.allowance_id())
}

fun BookingsDraftQuery.Booking.convertToBookingCost() = fragments().bookingCostFragment().toBookingCost()

fun BookingsCommitQueryMutation.Booking.convertToBookingCost() = fragments().bookingCostFragment().toBookingCost()

/** Makes the cost the one of paying with payment: its total, and its allowance and usage (none without one). */
fun BookingCost.switchPaymentInfo(payment: BookingsDraftQuery.Available_payment) {
    val usage = payment.allowance_usage()?.firstOrNull()
    val allowance: AllowanceFragment? = usage?.allowance()?.fragments()?.allowanceFragment()
    total = payment.total_amount().toFloat()
    planUsed = usage?.credit_used()?.toFloat() ?: 0f
    planTimeUnit = allowance?.unit().toTimeUnit()
    allowanceId = allowance?.allowance_id()
}
