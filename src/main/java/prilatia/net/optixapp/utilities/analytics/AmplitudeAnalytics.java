package prilatia.net.optixapp.utilities.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics service's stand-in: it records each event it is given, in order, and logs it
 * (tag "analytics"); nothing leaves the device.
 */
public class AmplitudeAnalytics {
    /** One tracked event: its name and properties (an error's code, message and detail among them). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    /**
     * Nothing in this class removes entries. Events may be added from any thread, but iterating
     * needs a synchronized block on the list.
     */
    public static final List<Event> recorded = Collections.synchronizedList(new ArrayList<Event>());

    public static void trackEvent(Context context, String event) {
        record(event, new HashMap<String, Object>());
    }

    public static void trackEvent(Context context, String event, Map<String, ?> properties) {
        // Copied, so later changes to the caller's map do not alter the recorded event.
        record(event, new HashMap<String, Object>(properties));
    }

    public static void trackError(Context context, String event, Map<String, ?> properties, int code, String message, String detail) {
        // code, message and detail replace any properties of the same names.
        Map<String, Object> all = new HashMap<String, Object>(properties);
        all.put("code", code);
        all.put("message", message);
        all.put("detail", detail);
        record(event, all);
    }

    public static void trackError(Context context, String event, int code, String message, String detail) {
        trackError(context, event, new HashMap<String, Object>(), code, message, detail);
    }

    private static void record(String event, Map<String, Object> properties) {
        recorded.add(new Event(event, properties));
        Log.i("analytics", event + " " + properties);
    }
}
