package prilatia.net.optixapp.bookings.model

import prilatia.net.optixapp.dataModels.BookingCost

/** A running booking's extension: how many minutes are added, and what the longer booking costs. */
class ExtendedBookingCostInfo(@JvmField val bookingCost: BookingCost, val extendedMinutes: Int)
