package prilatia.net.optixapp;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * The features the venue has turned on (keys such as "feature.plan_subscription"), as stored with
 * the venue's settings: string set "features" of preferences "venue_settings".
 */
public class Features {
    private final Set<String> features;

    private Features(Context context) {
        // With no stored "features" set the empty default applies, so every hasFeature call
        // returns false.
        features = context.getSharedPreferences("venue_settings", Context.MODE_PRIVATE)
                .getStringSet("features", Collections.<String>emptySet());
    }

    /**
     * Each call builds a new instance that reads the preferences again; nothing is kept between
     * calls.
     */
    public static Features with(Context context) {
        return new Features(context);
    }

    public boolean hasFeature(String key) {
        return features.contains(key);
    }
}
