package prilatia.net.optixapp.bookings.model

import prilatia.net.optixapp.type.TimeUnit

/** The booking spec is no longer in the planner (the app was restarted since it was planned). */
class BookingSpecExpiredException(val specId: Int) : Exception("Booking spec $specId has expired")

/** The chosen time is outside the venue's opening hours. */
class BookingOffVenueHoursException : Exception("The venue is closed at this time")

/** The workspace has no bookable time on the chosen day. */
class WorkspaceClosedException : Exception("The workspace is closed on this day")

/** The start is less than minAdvanced (in minAdvancedUnit) ahead. */
class MinAdvancedBookingException(message: String, val minAdvanced: Int, val minAdvancedUnit: TimeUnit) : Exception(message)

/** The start is more than maxAdvanced (in maxAdvancedUnit) ahead. */
class MaxAdvancedBookingException(message: String, val maxAdvanced: Int, val maxAdvancedUnit: TimeUnit) : Exception(message)
