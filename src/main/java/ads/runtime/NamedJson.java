/*
 * Pairs a name with a JSON object in two public final fields, set once by the constructor.
 */
package ads.runtime;

import org.json.JSONObject;

public final class NamedJson {
    public final String name;
    public final JSONObject json;

    public NamedJson(String name, JSONObject json) {
        this.name = name;
        this.json = json;
    }
}
