/*
 * Builds in code a vertical pair of centred text views: a bold 18 sp title and a 14 sp message
 * below it in a lighter colour. MessageType ties each case to a pair of string resource ids, and
 * setMessageType copies both into the views. The constructor takes the context and attribute set,
 * as layout inflation calls it, and sets no text, so both views stay empty until setMessageType is
 * called.
 */
package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import prilatia.net.optixapp.R;

/**
 * A centred title and message telling the member why there is nothing to book; setMessageType
 * picks the texts.
 */
public class WarningMessageLayout extends LinearLayout {

    /**
     * Each constant holds its title resource id first and its message resource id second, so a new
     * case needs both strings.
     */
    public enum MessageType {
        NO_DESKS(R.string.widget_warning_no_desks_title, R.string.widget_warning_no_desks_message),
        NO_ROOMS(R.string.widget_warning_no_rooms_title, R.string.widget_warning_no_rooms_message),
        VENUE_OFF_HOUR(R.string.widget_warning_venue_off_hour_title, R.string.widget_warning_venue_off_hour_message),
        NO_TIME_SLOT(R.string.widget_warning_no_time_slot_title, R.string.widget_warning_no_time_slot_message),
        VENUE_CLOSED(R.string.widget_warning_venue_closed_title, R.string.widget_warning_venue_closed_message),
        MAX_ADVANCED_VENUE_OFF_DAY_LIMIT(R.string.widget_warning_max_advance_title, R.string.widget_warning_max_advance_message),
        MIN_ADVANCED_VENUE_OFF_DAY_LIMIT(R.string.widget_warning_min_advance_title, R.string.widget_warning_min_advance_message);

        private final int title;
        private final int message;

        MessageType(int title, int message) {
            this.title = title;
            this.message = message;
        }
    }

    private final TextView titleView;
    private final TextView messageView;

    public WarningMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp turned into pixels by the screen density and truncated to an int; at density 2.0
        // it is 32 px, and the message's top gap below is half of that, 16 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
        addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
        addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets resource ids rather than text, so the strings follow the device's language. A null type
     * throws as soon as its fields are read.
     */
    public void setMessageType(MessageType type) {
        titleView.setText(type.title);
        messageView.setText(type.message);
    }
}
