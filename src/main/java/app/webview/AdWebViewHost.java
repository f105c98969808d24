/*
 * Contract for the owner of an ad WebView: messaging, URL loading, tagged JSON sending, and
 * failure reporting through ErrorListener.
 */
package app.webview;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdWebViewHost {
    public interface ErrorListener {
        void onFailure(String error);
    }

    void postMessage(String name, String message);

    void loadUrl(String url);

    void sendJson(JSONObject data, String id, String session) throws JSONException;

    WebView getWebView();
}
