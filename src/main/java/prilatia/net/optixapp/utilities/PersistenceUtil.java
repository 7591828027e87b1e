package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import prilatia.net.optixapp.PrilatiaApplication;

/** The app's own stored values (SharedPreferences "prefs"), apart from the session. */
@Singleton
public class PersistenceUtil {
    private final SharedPreferences preferences;

    @Inject
    public PersistenceUtil(PrilatiaApplication app) {
        // The same "prefs" file that the static helpers open, so both see each other's writes.
        preferences = preferences(app);
    }

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** The id of the venue location the member chose, -1 when none. */
    public static int getSelectedVenueLocationId(Context context) {
        return preferences(context).getInt("selected_location_id", -1);
    }

    public String getString(String key) {
        // Null when the key was never set.
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        preferences.edit().putString(key, value).apply();
    }

    public static void setSelectedVenueLocationId(Context context, int locationId) {
        preferences(context).edit().putInt("selected_location_id", locationId).apply();
    }

    /** Whether the member turned silent mode on (the ringer silenced at the venue). */
    public static boolean getSilentModePermission(Context context) {
        return preferences(context).getBoolean("silent_mode", false);
    }

    public static void setSilentModePermission(Context context, boolean on) {
        preferences(context).edit().putBoolean("silent_mode", on).apply();
    }

    /** The member's unread chat messages, as the server last counted them. */
    public void setUnreadChatMessageCount(int count) {
        preferences.edit().putInt(UNREAD_CHAT_MESSAGE_COUNT, count).apply();
    }

    public int getUnreadMessageCount() {
        // 0 until a count has been stored.
        return preferences.getInt(UNREAD_CHAT_MESSAGE_COUNT, 0);
    }

    private static final String UNREAD_CHAT_MESSAGE_COUNT = "unread_chat_message_count";
}
