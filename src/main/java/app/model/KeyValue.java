package app.model;

import java.util.Objects;

/**
 * Plain key and value pair, equal to another with the same key and value; the no-argument
 * constructor leaves both null.
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue() {}

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyValue && Objects.equals(key, ((KeyValue) o).key) && Objects.equals(value, ((KeyValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
