package prilatia.net.optixapp.bookings.model

import prilatia.net.optixapp.dataModels.Allowance

/** How a booking is paid: with the given plan (an account, with or without an allowance), or, null, as the server decides. */
class BookingPaymentMethod private constructor(val plan: Allowance?) {
    companion object {
        fun of(plan: Allowance?) = BookingPaymentMethod(plan)

        fun default() = BookingPaymentMethod(null)
    }
}
