package prilatia.net.optixapp.bookings.model

/** Sent on RxBus when a running booking was extended. */
class BookingExtendedEvent

/** Sent on RxBus when a booking was cancelled or ended. */
class BookingCancelledEvent
