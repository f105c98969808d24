package app.model;

/**
 * Plain key and value pair; the no-argument constructor leaves both null.
 */
public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue() {}
}
