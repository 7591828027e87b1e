/*
 * Works out whether a booking lasts until its resource's venue location closes for the day, and
 * builds the end-time label shown for it. getEndTimeString calls bookedUntilClosed and uses the
 * closing text when it returns true, or else the checkout clock time.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/* * * * * * * * * * *  ROOM BOOKING RELATED * * * * * * * * * * */
const val SCHEDULER_DEFAULT_DURATION_SECOND: Int = 15 * 60

const val MINIMUM_ROOM_BOOKING_DURATION: Int = 15 * 60

const val MAXIMUM_ROOM_BOOKING_DURATION: Int = 0

const val EDIT_NO_LIMIT: Int = 0

const val MAX_FUTURE_NO_LIMIT: Int = 0 // 0 means no limit

fun BookingInfo.bookedUntilClosed(context: Context, ws: Resource): Boolean {
    // If the resource's location isn't found, the selected venue location is used instead; with
    // neither, the booking doesn't count as booked until closed.
    val venueLocation = VenueLocation.getVenueLocation(ws.locationId)
            ?: VenueLocation.getSelectedVenueLocation(context)
            ?: return false

    val timeZone = AppUtil.getVenueLocationTimezone(context, venueLocation)

    val operationHours = venueLocation.operationHours
    val todayInEpochSecond = System.currentTimeMillis().div(1000).toInt()
    val todayDayOfWeekInt = AppUtil.getDayOfWeek(context, todayInEpochSecond, timeZone)
    // A weekday missing from operationHours gives -1, so any checkout passes the non-24/7 check.
    val closedAtMinute =
            if (operationHours.containsKey(todayDayOfWeekInt))
                operationHours[todayDayOfWeekInt]?.closingAtDayMinutes ?: 0
            else -1

    // Booked until closed: checkout reaches today's closing time, or the end of the day for 24/7 resources
    val bookingCheckoutTimeInMinutes =
            AppUtil.getDayMinutesWithHour0As24(context, this.checkoutTime, timeZone)
    // Example: closing at 18:00 is 1080 minutes, so a 18:00 checkout (1080) counts as booked until
    // closed. 24/7 resources need a checkout of at least 1440 minutes.
    return (!ws.available24_7 && bookingCheckoutTimeInMinutes >= closedAtMinute) ||
            (ws.available24_7 && bookingCheckoutTimeInMinutes >=  TimeUnit.HOURS.toMinutes(24))
}

fun BookingInfo.getEndTimeString(context: Context, ws: Resource, capitalizeFirstLetter: Boolean): String {
    val venueLocation = VenueLocation.getVenueLocation(ws.locationId)
    // No fallback to the selected location is tried here, unlike in bookedUntilClosed.
    val timeZone = AppUtil.getVenueLocationTimezone(context, venueLocation)
    val bookingCheckoutTimeInMinutes =
            AppUtil.getDayMinutesWithHour0As24(context, this.checkoutTime, timeZone)
    val timeString = if (this.bookedUntilClosed(context, ws))
        context.getString(R.string.active_booking_bottom_panel_time_until_close)
    else AppUtil.timeString(context, bookingCheckoutTimeInMinutes)
    // The flag only picks which label resource wraps timeString.
    return if (capitalizeFirstLetter)
        context.getString(R.string.active_booking_bottom_panel_time_label_capital, timeString)
    else context.getString(R.string.active_booking_bottom_panel_time_label, timeString)
}
