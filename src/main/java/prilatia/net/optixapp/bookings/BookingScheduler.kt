package prilatia.net.optixapp.bookings

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.utilities.AppUtil

/** Times of the booking schedulers: bookings start on quarter hours. */
object BookingScheduler {
    private const val SLOT = 15 * 60

    /** How long (s) after its start a booking may still be made: the slot that has begun can be booked. */
    const val PAST_BOOKING_ALLOWANCE = SLOT

    /**
     * The default start of a new booking: the next quarter hour for rooms and resources
     * (roundUp), the quarter hour that has begun for desks.
     */
    fun calculateFirstPossibleStartTimestampForToday(app: PrilatiaApplication, roundUp: Boolean): Int {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val slotStart = now - now % SLOT
        return if (roundUp && slotStart < now) slotStart + SLOT else slotStart
    }

    /** A workspace's bookings as blocks of the day scheduler, in minutes of the day at the selected location. */
    fun createSchedulerItemsFromBookings(app: PrilatiaApplication, bookings: List<BookingAPI.WorkspaceBooking>): List<SchedulerItemInfo> =
            bookings.map { SchedulerItemInfo(AppUtil.getDayMinutes(app, it.start), AppUtil.getDayMinutesWithHour0As24(app, it.end,
                    AppUtil.getSelectedVenueLocationTimezone(app)), it.title) }
}
