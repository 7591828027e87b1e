package prilatia.net.optixapp.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Maybe;

/** The app's process-wide cache of timed values by key; callers decide what is still fresh. */
@Singleton
public class MemoryCache {
    /**
     * A cached value that knows when it was made. The time is kept private so that subclasses
     * (Kotlin data classes) may declare their own timestamp property.
     */
    public abstract static class TimelyObject {
        private final long createdAt;

        public TimelyObject(long timestamp) {
            this.createdAt = timestamp;
        }

        /** Whether the value is younger than ttl milliseconds at now. */
        public boolean isValid(long now, long ttl) {
            // The unit is the caller's own. For example, with createdAt 1000 and ttl 500, the
            // value is valid at now 1499 and invalid at 1500.
            return now - createdAt < ttl;
        }
    }

    /**
     * Concurrent, so puts and gets from different threads are allowed. A null key or value throws
     * NullPointerException.
     */
    private final Map<String, TimelyObject> values = new ConcurrentHashMap<>();

    @Inject
    public MemoryCache() {
    }

    /** The value under key, or an empty Maybe; a value of another type fails with ClassCastException. */
    @SuppressWarnings("unchecked")
    public <T> Maybe<T> get(String key) {
        TimelyObject value = values.get(key);
        // T is erased, so a wrong type fails where the caller uses the value, not here.
        return value == null ? Maybe.<T>empty() : Maybe.just((T) value);
    }

    public void put(String key, TimelyObject value) {
        values.put(key, value);
    }

    public void invalidate() {
        // Drops every value, whatever its age.
        values.clear();
    }
}
