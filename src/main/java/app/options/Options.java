/*
 * Maps each Option to a value and serves as a Key: equality and hash come from the map, and
 * updateDigest feeds each entry to a MessageDigest through that option's updater. get returns the
 * stored value whenever the option is present, even a null one, and the option's default value
 * otherwise. putAll copies another instance's entries into this map, overwriting options that are
 * already present.
 */
package app.options;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            //noinspection unchecked
            Option.CacheKeyUpdater<Object> updater = (Option.CacheKeyUpdater<Object>) key.updater;
            // Caches the UTF-8 bytes of the option's key on the option itself at first use. The
            // field is volatile, so other threads see the cached array, and a race only repeats
            // the same encoding.
            if (key.encodedKey == null) {
                key.encodedKey = key.key.getBytes(Key.UTF8);
            }
            byte[] keyBytes = key.encodedKey;
            // An option built with the empty updater adds nothing to the digest, so it does not
            // change the digest this method produces.
            updater.update(keyBytes , value, messageDigest);
        }
    }

    /**
     * A stored value is returned even when it is null. The option's default applies only when
     * values.indexOfKey gives a negative result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        return values.indexOfKey(option) >= 0 ? (T) values.getOrDefault(option, null) : option.value;
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
