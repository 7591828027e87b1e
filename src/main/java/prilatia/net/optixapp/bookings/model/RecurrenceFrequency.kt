package prilatia.net.optixapp.bookings.model

/** How often a booking repeats; NEVER is a one-off booking. */
enum class RecurrenceFrequency {
    /**
     * Listed from no repeat, then from the shortest period to the longest.
     */
    NEVER, DAILY, WEEKLY, MONTHLY, YEARLY
}
