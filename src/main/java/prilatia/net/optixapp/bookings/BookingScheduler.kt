package prilatia.net.optixapp.bookings

import android.content.Context
import java.util.TimeZone
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil

/** Times of the booking schedulers: bookings start on quarter hours. */
object BookingScheduler {
    /**
     * 900 seconds.
     */
    private const val SLOT = 15 * 60

    /** How long (s) after its start a booking may still be made: the slot that has begun can be booked. */
    const val PAST_BOOKING_ALLOWANCE = SLOT

    /**
     * The default start of a new booking: the next quarter hour for rooms and resources
     * (roundUp), the quarter hour that has begun for desks.
     */
    fun calculateFirstPossibleStartTimestampForToday(app: PrilatiaApplication, roundUp: Boolean): Int {
        val now = (System.currentTimeMillis() / 1000).toInt()
        // Quarter hours counted from the epoch are the local quarter hours, since time zone
        // offsets are whole quarter hours. Example: now 10:07:30 gives slotStart 10:00:00; with
        // roundUp the start is 10:15:00. At exactly 10:00:00 the start stays 10:00:00.
        val slotStart = now - now % SLOT
        return if (roundUp && slotStart < now) slotStart + SLOT else slotStart
    }

    /** Whether startTime is further ahead than a workspace's maximum advance (0: no limit). */
    fun maxAdvancedBookingOffWorkspaceDayLimit(context: Context, maxAdvance: Int, unit: TimeUnit?, startTime: Int): Boolean =
        maxAdvance > 0 && advance(context, unit, startTime)?.let { it > maxAdvance } == true

    /** Whether startTime is sooner than a workspace's minimum advance (0: no limit). */
    fun minAdvancedBookingOffWorkspaceDayLimit(context: Context, minAdvance: Int, unit: TimeUnit?, startTime: Int): Boolean =
        minAdvance > 0 && advance(context, unit, startTime)?.let { it < minAdvance } == true

    /** How far ahead startTime is, in seconds or in days (unit); null for other units. */
    private fun advance(context: Context, unit: TimeUnit?, startTime: Int): Int? {
        // Counted from 15 minutes ago, so a start at this moment is 900 s ahead. Example: with a
        // minimum of 3600 s, a start 2 800 s from now counts as 3 700 s and passes.
        val now = AppUtil.getCurrentTimeInterval() - PAST_BOOKING_ALLOWANCE
        // A null unit, or any unit but SECOND or DAY, gives null, and then neither limit applies.
        return when (unit) {
            TimeUnit.SECOND -> startTime - now
            TimeUnit.DAY -> AppUtil.daysBetweenDates(context, now, startTime)
            else -> null
        }
    }

    /**
     * The first minute of startTime's day that may be booked: the workspace's opening (0 when it is
     * open all day or has no times), and today no earlier than the quarter hour that has begun.
     */
    fun calculateAvailableStartMinute(context: Context, timeZone: TimeZone, firstAvailable: ResourceAvailability.Times?,
                                      availableAllDay: Boolean, startTime: Int): Int {
        val opening = if (availableAllDay || firstAvailable == null) 0
                else AppUtil.getDayMinutes(context, firstAvailable.startTimeInSeconds.toInt(), timeZone)
        val now = AppUtil.getCurrentTimeInterval()
        // Other days keep the opening; only today is clamped to now.
        if (AppUtil.daysBetweenDates(context, now, startTime) != 0) return opening
        val nowMinute = AppUtil.getDayMinutes(context, now, timeZone)
        // Example: now 10:07 is minute 607, which rounds down to 600; with opening 480 the result
        // is 600.
        return Math.max(opening, nowMinute - nowMinute % (SLOT / 60))
    }

    /** The day's taken blocks, in minutes of the day in timeZone: the bookings, and the gaps between the available times. */
    fun createSchedulerItemsFromAvailability(context: Context, timeZone: TimeZone, booked: ArrayList<ResourceAvailability.Times>,
                                             available: ArrayList<ResourceAvailability.Times>): List<SchedulerItemInfo> {
        // End times use the hour-0-as-24 variant, so a block ending at midnight does not read as
        // minute 0.
        fun minute(seconds: Long, end: Boolean) = if (end) AppUtil.getDayMinutesWithHour0As24(context, seconds.toInt(), timeZone)
                else AppUtil.getDayMinutes(context, seconds.toInt(), timeZone)
        val items = booked.map { SchedulerItemInfo(minute(it.startTimeInSeconds, false), minute(it.endTimeInSeconds, true), it.ownerName ?: it.accountName) }
        // Each pair of consecutive available times leaves an unnamed taken block, so available
        // must be in start order. Gaps that are touching or overlapping (end ≤ start) are dropped
        // below.
        val gaps = available.zipWithNext { a, b -> SchedulerItemInfo(minute(a.endTimeInSeconds, true), minute(b.startTimeInSeconds, false), null) }
        return (items + gaps.filter { it.endMinute > it.startMinute }).sortedBy { it.startMinute }
    }

    /** A workspace's bookings as blocks of the day scheduler, in minutes of the day at the selected location. */
    fun createSchedulerItemsFromBookings(app: PrilatiaApplication, bookings: List<BookingAPI.WorkspaceBooking>): List<SchedulerItemInfo> =
            bookings.map { SchedulerItemInfo(AppUtil.getDayMinutes(app, it.start), AppUtil.getDayMinutesWithHour0As24(app, it.end,
                    AppUtil.getSelectedVenueLocationTimezone(app)), it.title) }
}
