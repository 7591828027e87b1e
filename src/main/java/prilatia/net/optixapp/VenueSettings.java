package prilatia.net.optixapp;

import android.content.Context;
import android.content.SharedPreferences;

import prilatia.net.optixapp.venue.Membership;

/**
 * The venue's member settings, as stored with the venue's settings (preferences "venue_settings"):
 * "member_tracking_level" (one of Membership's MEMBER_TRACKING_LEVEL_*) and "payment_methods".
 */
public class VenueSettings {
    private final SharedPreferences preferences;

    private VenueSettings(Context context) {
        preferences = context.getSharedPreferences("venue_settings", Context.MODE_PRIVATE);
    }

    public static VenueSettings with(Context context) {
        return new VenueSettings(context);
    }

    public int getMemberTrackingLevel() {
        // An unset level reads as MEMBER_TRACKING_LEVEL_ALWAYS.
        return preferences.getInt("member_tracking_level", Membership.MEMBER_TRACKING_LEVEL_ALWAYS);
    }

    public boolean hasAnyPaymentMethods() {
        // Stored as a count: an unset value or zero means none, and any positive count means some.
        return preferences.getInt("payment_methods", 0) > 0;
    }
}
