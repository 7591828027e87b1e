package prilatia.net.optixapp.utilities;

import java.util.NoSuchElementException;
import java.util.function.Consumer;

/**
 * A value that may be missing, which can travel through Rx streams (RxJava 2 refuses null items).
 * Unlike java.util.Optional, of(null) is allowed and gives an empty Optional.
 */
public class Optional<T> {
    private final T value;

    public Optional() {
        this(null);
    }

    public Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<>();
    }

    /**
     * Empty only means the value is null, so of(null) and empty() behave the same.
     */
    public boolean isPresent() {
        return value != null;
    }

    /** The value, or null when empty. */
    public T get() {
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) consumer.accept(value);
    }

    /**
     * Throws NoSuchElementException when empty; use get() to receive null instead.
     */
    public T getOrThrow() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }
}
