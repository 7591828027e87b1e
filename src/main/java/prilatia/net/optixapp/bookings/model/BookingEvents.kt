package prilatia.net.optixapp.bookings.model

/** The RxBus event of a running booking extended. */
class BookingExtendedEvent

/** The RxBus event of a booking cancelled or ended. */
class BookingCancelledEvent
