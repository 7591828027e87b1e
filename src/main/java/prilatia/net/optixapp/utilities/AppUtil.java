package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

/** Static helpers for formatting, sizes, numbers and times (times of day in the venue location's time zone). */
public class AppUtil {

    /** The width of an alert dialog: 90 % of the screen, at most 560 dp (Material's widest dialog). */
    public static int getMaterialDialogSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min((int) (metrics.widthPixels * 0.9f), (int) (560 * metrics.density));
    }

    /** An amount with two decimals after the currency symbol, e.g. "$12.50"; a null symbol is left out. */
    public static String formatCurrencyTwoDecimal(String currencySymbol, float amount) {
        return (currencySymbol == null ? "" : currencySymbol) + String.format(Locale.US, "%.2f", amount);
    }

    /** The whole number in s; 0 when s is null or not one. */
    public static int parseStringToInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether s holds no value: null, blank or the text "null". */
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    public static TimeZone getDeviceTimezone() {
        return TimeZone.getDefault();
    }

    /** The location's time zone; the device's when the location or its zone is unknown. */
    public static TimeZone getVenueLocationTimezone(Context context, VenueLocation location) {
        return location == null || location.getTimezone() == null ? getDeviceTimezone() : TimeZone.getTimeZone(location.getTimezone());
    }

    public static TimeZone getSelectedVenueLocationTimezone(Context context) {
        return getVenueLocationTimezone(context, VenueLocation.Companion.getSelectedVenueLocation(context));
    }

    /** Now, in the selected location's time zone. */
    public static Calendar getCalendarInstance(Context context) {
        return Calendar.getInstance(getSelectedVenueLocationTimezone(context));
    }

    /** The day of epochSeconds at dayMinute (1440: the next midnight), in the selected location's time zone. */
    public static Calendar getCalendarInstance(Context context, int epochSeconds, int dayMinute) {
        Calendar calendar = getCalendarInstance(context);
        calendar.setTimeInMillis(epochSeconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, dayMinute);
        return calendar;
    }

    /** Epoch seconds of a date and time in timeZone; month is 0-based, values out of range roll over. */
    public static int getTimestamp(Context context, TimeZone timeZone, int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    public static boolean isToday(Context context, int epochSeconds) {
        Calendar now = getCalendarInstance(context);
        Calendar day = getCalendarInstance(context);
        day.setTimeInMillis(epochSeconds * 1000L);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** The Calendar day of week of epochSeconds in timeZone. */
    public static int getDayOfWeek(Context context, int epochSeconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(epochSeconds * 1000L);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** The minute of the day of epochSeconds, in the selected location's time zone. */
    public static int getDayMinutes(Context context, int epochSeconds) {
        return getDayMinutes(context, epochSeconds, getSelectedVenueLocationTimezone(context));
    }

    public static int getDayMinutes(Context context, int epochSeconds, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(epochSeconds * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** As getDayMinutes, with hour 0 counted as 24, so that an end at midnight is the day's minute 1440. */
    public static int getDayMinutesWithHour0As24(Context context, int epochSeconds, TimeZone timeZone) {
        int minutes = getDayMinutes(context, epochSeconds, timeZone);
        return minutes < 60 ? minutes + 24 * 60 : minutes;
    }

    /** A time of day given in minutes, as "HH:mm" (1440 as "24:00"). */
    public static String timeString(Context context, int dayMinutes) {
        return String.format(Locale.US, "%02d:%02d", dayMinutes / 60, dayMinutes % 60);
    }

    /** A duration of up to a few hours, such as "45 min", "2 h" or "1 h 30 min". */
    public static String durationToMidStringMaxTo2Hr(Context context, int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        return hours == 0 ? rest + " min" : rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }
}
