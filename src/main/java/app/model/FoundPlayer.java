/*
 * Key and value pair of strings; the empty constructor leaves both null.
 */
package app.model;

public class FoundPlayer {
    public String key;
    public String value;

    public FoundPlayer(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public FoundPlayer() {
    }
}
