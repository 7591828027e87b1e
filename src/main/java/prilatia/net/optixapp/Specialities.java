package prilatia.net.optixapp;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * The venue's specialities (its custom behaviours, keys such as "speciality.enable_checkins_cancel"),
 * as stored with the venue's settings: string set "specialities" of preferences "venue_settings".
 */
public class Specialities {
    private final Set<String> specialities;

    /**
     * An absent set reads as empty, so hasSpeciality then returns false for every key.
     */
    private Specialities(Context context) {
        specialities = context.getSharedPreferences("venue_settings", Context.MODE_PRIVATE)
                .getStringSet("specialities", Collections.<String>emptySet());
    }

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    public static Specialities with(Context context) {
        return new Specialities(context);
    }

    public boolean hasSpeciality(String key) {
        return specialities.contains(key);
    }
}
