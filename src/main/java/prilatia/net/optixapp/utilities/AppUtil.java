package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/** Static helpers for formatting and sizes. */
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

    /** The number a string holds; -1 when it is null or not a whole number. */
    public static int parseStringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
