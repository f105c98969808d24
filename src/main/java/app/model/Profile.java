/*
 * Holds the strings and flags for one profile.
 */
package app.model;

public class Profile {
    public String token, label, source, target;
    public boolean enabled, visible;

    /**
     * The parameters come in a different order from the fields: label before token, target before
     * source, then visibility, then enabled.
     */
    public Profile(String label, String token, String target, String source, boolean visibility, boolean enabled) {
        this.token = token;
        this.label = label;
        this.source = source;
        this.enabled = enabled;
        this.visible = visibility;
        this.target = target;
    }
}
