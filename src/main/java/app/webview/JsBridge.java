/*
 * Exposes one JavaScript-callable method that hands each incoming string to
 * AdController.handleMessageFromAd.
 */
package app.webview;

import android.webkit.JavascriptInterface;

public class JsBridge {
    public AdController host;
    public JsBridge(AdController ad) {
        host = ad;
    }

    @JavascriptInterface
    public void receiveMessageFromExternal(String data) {
        host.handleMessageFromAd(data);
    }
}
