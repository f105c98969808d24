package app.options;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * 用来去从{@link Options}实例中添加和获得数据的类.
 *
 */
public final class Option<T> {

    public final T value;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    /**
     * Filled lazily from key by Options.updateDigest. It is volatile so other threads see the
     * bytes once written; a race only encodes the same key twice.
     */
    public volatile byte[] encodedKey;

    /**
     * Shared updater that adds nothing to the digest, so options built with it never change a
     * digest.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    /**
     * key must be non-empty and updater non-null, while value may be null.
     */
    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = Objects.requireNonNull(updater, "Argument must not be null");
    }

    /**
     * Returns a new option with null as its default value.
     *
     * @param key The String to uniquely identify the option.
     * @param <T> The type of the value that can be stored.
     */
    public static <T> Option<T> emptyOption(String key) {
        return new Option<>(key, null, Option.<T>emptyUpdater());
    }

    /**
     * Returns a new option with the given default value.
     *
     * @param key  The String to uniquely identify the option.
     * @param <T>  The type of the value that can be stored.
     * @param defaultValues the default value of the option.
     */
    public static <T> Option<T> ofOption(String key, T defaultValues) {
        return new Option<>(key, defaultValues, Option.<T>emptyUpdater());
    }

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value,
                    MessageDigest messageDigest);
    }

    /**
     * The unchecked cast holds because EMPTY_UPDATER ignores all of its arguments.
     */
    @SuppressWarnings("unchecked")
    private static <T> CacheKeyUpdater<T> emptyUpdater() {
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    /**
     * Equality and hash use key only. Two options with the same key but different defaults
     * therefore count as one entry in Options.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }
}
