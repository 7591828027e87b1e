package prilatia.net.optixapp.persistence;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/** Base of in-memory caches that keep one value a slot, each slot with its own life time. */
public class InMemoryCache {

    /** One cache slot: a value that may be unset. */
    public static class Optional<T> {
        protected T object;

        public void setObject(T object) {
            this.object = object;
        }

        /**
         * A base slot is fresh once it holds a non-null value, and it never expires.
         */
        boolean isFresh() {
            return object != null;
        }
    }

    /** A slot whose value expires ttlMillis after it was set. */
    public static class TimestampedOptional<T> extends Optional<T> {
        private final long ttlMillis;
        private long setAt;

        public TimestampedOptional(long ttlMillis) {
            this.ttlMillis = ttlMillis;
        }

        @Override
        public void setObject(T object) {
            super.setObject(object);
            // Every set restarts the clock, including a set to null.
            setAt = System.currentTimeMillis();
        }

        @Override
        boolean isFresh() {
            // A null value is always stale. For example, with a ttl of 60000, a value set at time
            // t is fresh through t+59999 and stale from t+60000.
            return super.isFresh() && System.currentTimeMillis() - setAt < ttlMillis;
        }
    }

    /** Passes the values of fresh slots; an unset or expired slot gives nothing. */
    public static <T> FlowableTransformer<Optional<T>, T> filterStaleObjects() {
        return new FlowableTransformer<Optional<T>, T>() {
            @Override
            public Flowable<T> apply(Flowable<Optional<T>> upstream) {
                // The value is read from the field directly; the filter has already dropped stale
                // and empty slots.
                return upstream.filter(slot -> slot.isFresh()).map(slot -> slot.object);
            }
        };
    }
}
