/*
 * ErrorListener that logs a WebView creation failure under the owner's tag, then passes the stored
 * message and the error text to the owner's listener.
 */
package app.webview;

import logging.AppLog;

public class WebViewErrorReporter implements AdWebViewHost.ErrorListener {
    public final AdController owner;
    public final String message;
    public WebViewErrorReporter(AdController owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onFailure(String error) {
        AppLog.error(owner.tag, "createWebView failed!");
        owner.listener.onError(message, error);
    }
}
