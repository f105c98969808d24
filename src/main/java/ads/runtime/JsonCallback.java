/*
 * Callback interface whose single method receives a JSONObject.
 */
package ads.runtime;

import org.json.JSONObject;

public interface JsonCallback {

	void onJsonReceived(JSONObject json);
	
}
