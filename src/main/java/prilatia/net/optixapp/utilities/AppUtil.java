package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.signature.ObjectKey;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.dataModels.PaymentMethod;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

/** Static helpers for formatting, sizes, numbers and times (times of day in the venue location's time zone). */
public class AppUtil {

    /** The width of an alert dialog: 90 % of the screen, at most 560 dp (Material's widest dialog). */
    public static int getMaterialDialogSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a screen 1080 px wide at density 3 gives min(972, 1680) = 972 px.
        return Math.min((int) (metrics.widthPixels * 0.9f), (int) (560 * metrics.density));
    }

    /** An amount with two decimals after the currency symbol, e.g. "$12.50"; a null symbol is left out. */
    public static String formatCurrencyTwoDecimal(String currencySymbol, float amount) {
        // Locale.US always writes a point, never a comma, whatever the device's locale.
        return (currencySymbol == null ? "" : currencySymbol) + String.format(Locale.US, "%.2f", amount);
    }

    /** The whole number in s; 0 when s is null or not one. */
    public static int parseStringToInt(String s) {
        try {
            // trim lets " 42 " parse. "4.5", "" and numbers beyond the int range throw, and so
            // give 0.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether s holds no value: null, blank or the text "null". */
    public static boolean isNull(String s) {
        // The match with "null" is exact: "NULL" or " null " count as values.
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** A number's text without the zeros that end its fraction, nor a point left bare: "13.50" gives "13.5", "8.0" gives "8". */
    public static String removeAllTrailingZeros(String number) {
        // Only text with a point is trimmed, so "100" keeps its zeros. "0.0" becomes "0".
        return number.contains(".") ? number.replaceAll("0+$", "").replaceAll("\\.$", "") : number;
    }

    /** Whether s is null or empty. */
    public static boolean isNullSupportEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    /** The picture of a card's brand; a plain card for other brands. */
    @DrawableRes
    public static int getCardImageResource(PaymentMethod paymentMethod) {
        // A null typeName matches no brand and gets the plain card. Locale.US keeps lower-casing
        // the same on every device.
        String brand = paymentMethod.typeName == null ? "" : paymentMethod.typeName.toLowerCase(Locale.US);
        if (brand.contains("visa")) return R.drawable.ic_card_visa;
        if (brand.contains("master")) return R.drawable.ic_card_mastercard;
        if (brand.contains("american") || brand.contains("amex")) return R.drawable.ic_card_amex;
        return R.drawable.ic_card;
    }

    public static TimeZone getDeviceTimezone() {
        return TimeZone.getDefault();
    }

    /** The location's time zone; the device's when the location or its zone is unknown. */
    public static TimeZone getVenueLocationTimezone(Context context, VenueLocation location) {
        // TimeZone.getTimeZone gives GMT, not the device's zone, for an ID it does not know.
        return location == null || location.getTimezone() == null ? getDeviceTimezone() : TimeZone.getTimeZone(location.getTimezone());
    }

    public static TimeZone getSelectedVenueLocationTimezone(Context context) {
        return getVenueLocationTimezone(context, VenueLocation.Companion.getSelectedVenueLocation(context));
    }

    /** Now, in the selected location's time zone. */
    public static Calendar getCalendarInstance(Context context) {
        return Calendar.getInstance(getSelectedVenueLocationTimezone(context));
    }

    /** The moment epochSeconds, in the selected location's time zone. */
    public static Calendar getCalendarInstance(Context context, int epochSeconds) {
        Calendar calendar = getCalendarInstance(context);
        // 1000L makes the product a long; an int product would overflow after about 24 days of
        // seconds.
        calendar.setTimeInMillis(epochSeconds * 1000L);
        return calendar;
    }

    /** The day of epochSeconds at dayMinute (1440: the next midnight), in the selected location's time zone. */
    public static Calendar getCalendarInstance(Context context, int epochSeconds, int dayMinute) {
        return getCalendarInstance(context, epochSeconds, dayMinute, getSelectedVenueLocationTimezone(context));
    }

    /** As getCalendarInstance(context, epochSeconds, dayMinute), in timeZone. */
    public static Calendar getCalendarInstance(Context context, int epochSeconds, int dayMinute, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(epochSeconds * 1000L);
        // Clear the time of day first, so only the date of epochSeconds is kept.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding instead of setting lets 1440 roll over to the next day's midnight; 570 gives
        // 09:30.
        calendar.add(Calendar.MINUTE, dayMinute);
        return calendar;
    }

    /** Epoch seconds of a date and time in timeZone; month is 0-based, values out of range roll over. */
    public static int getTimestamp(Context context, TimeZone timeZone, int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(timeZone);
        // clear() drops the current time, so no milliseconds of now are left in the result.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    public static boolean isToday(Context context, int epochSeconds) {
        return isToday(context, epochSeconds, getSelectedVenueLocationTimezone(context));
    }

    public static boolean isToday(Context context, int epochSeconds, TimeZone timeZone) {
        // This compares calendar days in timeZone, not a 24-hour window: 23:59 and 00:01 are on
        // different days.
        return epochDay(epochSeconds, timeZone) == epochDay(getCurrentTimeInterval(), timeZone);
    }

    /** How many calendar days ago epochSeconds was, in the device's time zone (0 today, 1 yesterday). */
    public static int daysSinceToday(Context context, int epochSeconds) {
        // This uses the device's zone, unlike daysBetweenDates. A time at 23:30 yesterday gives 1,
        // even if it was an hour ago.
        return (int) (epochDay(getCurrentTimeInterval(), TimeZone.getDefault()) - epochDay(epochSeconds, TimeZone.getDefault()));
    }

    /** Now, in epoch seconds. */
    public static int getCurrentTimeInterval() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** epochSeconds rounded up to the next quarter hour; a time on a quarter hour stays as it is. */
    public static int roundUpUnixTimestamp(int epochSeconds) {
        int quarter = 15 * 60;
        // Java's % keeps the sign, so the second modulo keeps rest in 0..899 for negative seconds.
        // For example, 1000 gives rest 100, and the result is 1800.
        int rest = ((epochSeconds % quarter) + quarter) % quarter;
        return rest == 0 ? epochSeconds : epochSeconds - rest + quarter;
    }

    /** The Calendar day of week (Calendar.SUNDAY = 1) of epochSeconds, in the selected location's time zone. */
    public static int getDayOfWeek(Context context, int epochSeconds) {
        return getDayOfWeek(context, epochSeconds, getSelectedVenueLocationTimezone(context));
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
        // Every minute of hour 0 moves, not only midnight: 00:30 gives 1470.
        return minutes < 60 ? minutes + 24 * 60 : minutes;
    }

    /** A time of day given in minutes, as "HH:mm" (1440 as "24:00"). */
    public static String timeString(Context context, int dayMinutes) {
        // There is no wrap: 570 gives "09:30" and 1440 gives "24:00".
        return String.format(Locale.US, "%02d:%02d", dayMinutes / 60, dayMinutes % 60);
    }

    /** A duration of up to a few hours, such as "45 min", "2 h" or "1 h 30 min". */
    public static String durationToMidStringMaxTo2Hr(Context context, int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        // For example, 90 gives "1 h 30 min" and 120 gives "2 h".
        return hours == 0 ? rest + " min" : rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }

    /** A duration in short form, such as "45m", "2h" or "1h 30m". */
    public static String durationString(Context context, int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        return hours == 0 ? rest + "m" : rest == 0 ? hours + "h" : hours + "h " + rest + "m";
    }

    /** A duration such as "45 min", "2 h" or "1 h 30 min". */
    public static String durationToMidString(Context context, int minutes) {
        return durationToMidStringMaxTo2Hr(context, minutes);
    }

    /** A duration in words, such as "1 hour 30 minutes" or "2 days 3 hours"; 0 as "0 minutes". */
    public static String durationLongString(Context context, int minutes) {
        StringBuilder text = new StringBuilder();
        // A day counts as 1440 minutes. Units of 0 are left out, so 1500 gives "1 day 1 hour".
        appendUnit(text, minutes / 1440, "day");
        appendUnit(text, minutes % 1440 / 60, "hour");
        appendUnit(text, minutes % 60, "minute");
        return text.length() == 0 ? "0 minutes" : text.toString();
    }

    private static void appendUnit(StringBuilder text, int count, String unit) {
        if (count == 0) return;
        if (text.length() > 0) text.append(' ');
        // Any count other than 1 takes the plural "s".
        text.append(count).append(' ').append(unit).append(count == 1 ? "" : "s");
    }

    /** The number of calendar days from the day of fromEpochSeconds to that of toEpochSeconds, in the selected location's time zone. */
    public static int daysBetweenDates(Context context, int fromEpochSeconds, int toEpochSeconds) {
        TimeZone timeZone = getSelectedVenueLocationTimezone(context);
        return (int) (epochDay(toEpochSeconds, timeZone) - epochDay(fromEpochSeconds, timeZone));
    }

    /** The number of the day of epochSeconds in timeZone, counted from 1 Jan 1970. */
    private static long epochDay(int epochSeconds, TimeZone timeZone) {
        long millis = epochSeconds * 1000L;
        // getOffset includes daylight saving at that instant. floorDiv puts times before 1970 on
        // the right day, where plain division would round toward zero.
        return Math.floorDiv(millis + timeZone.getOffset(millis), 86400000L);
    }

    public static Date getDate(Context context, int epochSeconds) {
        return new Date(epochSeconds * 1000L);
    }

    /** The date of epochSeconds as "Mar 5, 2026", in the selected location's time zone. */
    public static String dateStringMMMD_YYYY(Context context, int epochSeconds) {
        return dateStringMMMD_YYYY(context, epochSeconds, getSelectedVenueLocationTimezone(context));
    }

    public static String dateStringMMMD_YYYY(Context context, int epochSeconds, TimeZone timeZone) {
        return formatDate("MMM d, yyyy", epochSeconds, timeZone);
    }

    private static String formatDate(String pattern, int epochSeconds, TimeZone timeZone) {
        // Build a new format on every call, since SimpleDateFormat is not thread-safe. Locale.US
        // keeps month names in English.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(epochSeconds * 1000L));
    }

    public static boolean isOreoAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Whether text is a phone number in the international form: "+", then 7 to 15 digits, spaces allowed between. */
    public static boolean validatePhoneStringPattern(String text) {
        // A "+" and a digit, then 6 to 14 digits each after one optional space, make 7 to 15
        // digits. Dashes and double spaces fail.
        return text != null && text.trim().matches("\\+\\d( ?\\d){6,14}");
    }

    /** A date as "Mon, Mar 5" in timeZone. */
    public static String dateStringEEEMMMd(Context context, int epochSeconds, TimeZone timeZone) {
        return formatDate("EEE, MMM d", epochSeconds, timeZone);
    }

    /** An amount after the currency symbol, without decimals when whole ("$12"), else with two ("$12.50"); a null symbol is left out. */
    public static String formatCurrency(String currencySymbol, float amount) {
        // 12.0 gives "$12" and 12.5 gives "$12.50". Float inexactness can make a near-whole amount
        // take two decimals.
        return amount % 1 == 0
                ? (currencySymbol == null ? "" : currencySymbol) + String.format(Locale.US, "%.0f", amount)
                : formatCurrencyTwoDecimal(currencySymbol, amount);
    }

    public static int dpToPixel(float dp) {
        return Math.round(dpToPixelFloat(dp));
    }

    public static float dpToPixelFloat(float dp) {
        // This uses the system's density, not a Context's; dpToPx in Helpers uses the context's.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pixelToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /** Whether view is shown and at least part of it lies on the screen. */
    public static boolean isVisible(Context context, View view) {
        // getGlobalVisibleRect is false when the view is wholly clipped or off the screen.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Colours a NumberPicker's numbers: the wheel's paint (through reflection before API 29) and its EditText. */
    public static void setNumberPickerTextColor(NumberPicker picker, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(picker.getContext(), colorRes);
        // NumberPicker.setTextColor exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        } else {
            // If the field is missing or refused, the wheel keeps its colour and nothing is
            // thrown.
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                field.setAccessible(true);
                ((Paint) field.get(picker)).setColor(color);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        // The EditText shows the selected value, which the wheel's paint does not colour.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                ((EditText) picker.getChildAt(i)).setTextColor(color);
            }
        }
        // Redraw so the wheel uses the new paint.
        picker.invalidate();
    }

    /** Colours a NumberPicker's selection dividers (the private mSelectionDivider, through reflection). */
    public static void setDividerColor(NumberPicker picker, ColorDrawable color) {
        // If the field is missing or refused, the dividers keep their default colour and nothing
        // is thrown.
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, color);
            picker.invalidate();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /** Stops a load into imageView and frees what it showed. */
    public static void cancelImage(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /** Loads url into imageView, placeholder while loading and on failure; a non-null signature (a Glide Key, or any object) keys the cache. */
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, Object signature) {
        loadImage(context, imageView, url, placeholder, signature, null);
    }

    /** As the 5-argument form; transformation, when a Glide Transformation of bitmaps, is applied to the image. */
    @SuppressWarnings("unchecked")
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, Object signature, Object transformation) {
        // error(placeholder) shows the placeholder on a failed load as well.
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        if (signature != null) {
            // Any other object is wrapped in ObjectKey, which relies on its equals and hashCode. A
            // different signature makes a new cache entry.
            request = request.signature(signature instanceof Key ? (Key) signature : new ObjectKey(signature));
        }
        if (transformation instanceof Transformation) {
            // Any Transformation is taken as one of bitmaps; objects of other types are ignored.
            request = request.transform((Transformation<Bitmap>) transformation);
        }
        request.into(imageView);
    }
}
