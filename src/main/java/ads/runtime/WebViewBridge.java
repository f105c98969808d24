/*
 * Delivers signals through a JavaScript-enabled WebView. initWebView creates the view and its
 * WebViewChannel and records the load time; sendSignals turns a SignalBundle into a JSONObject and
 * hands it to deliver; release clears the channel and schedules cleanup timed from that recorded
 * load. release casts channel to WebViewChannel, so it expects initWebView to have run first.
 */
package ads.runtime;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import signals.SignalBundle;
import tasks.WebViewCleanup;

public final class WebViewBridge extends BridgeBase
{
    public WebView webView;
    public Long lastLoadNanos;
    public final Map pending;
    
    public WebViewBridge(final Map pending) {
        super(0);
        this.lastLoadNanos = null;
        this.pending = pending;
    }
    
    @Override
    public final void release() {
        ((WebViewChannel) this.channel).clear();
        final Long lastLoadNanos = this.lastLoadNanos;
        long convert;
        if (lastLoadNanos == null) {
            convert = 4000L;
        }
        else {
            // Milliseconds since initWebView; with no recorded load, 4000 is used so the delay
            // below comes out at its 2000 ms floor. A load 1000 ms ago gives max(3000, 2000) =
            // 3000 ms; a load 5000 ms ago gives 2000 ms.
            convert = TimeUnit.MILLISECONDS.convert(System.nanoTime() - lastLoadNanos, TimeUnit.NANOSECONDS);
        }
        // Clean up once 4s have passed since loading, but never sooner than 2s from now.
        new Handler().postDelayed(new WebViewCleanup(this), Math.max(4000L - convert, 2000L));
        this.webView = null;
    }
    
    @Override
    public final void sendSignals(final AdSession adSession, final SignalBundle bundle) {
        final JSONObject jsonObject = new JSONObject();
        // Each key of the bundle is written into the JSON object with its Signal value by
        // JsonHelper.put, then a single deliver call sends them all.
        final Map unmodifiableMap = Collections.unmodifiableMap((Map<?, ?>)bundle.entries);
        for (final String s : (Set<String>) unmodifiableMap.keySet()) {
            JsonHelper.put(jsonObject, s, (Signal)unmodifiableMap.get(s));
        }
        this.deliver(adSession, bundle, jsonObject);
    }
    
    @Override
    public final void initWebView() {
        this.webView = new WebView(ContextHolder.INSTANCE.context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The channel wraps this view; release later clears it through the same cast.
        this.channel = new WebViewChannel(this.webView);
        final WebView webView = this.webView;
        if (webView != null && !TextUtils.isEmpty((CharSequence)null)) {
            webView.loadUrl("javascript: null");
        }
        final Iterator iterator = this.pending.keySet().iterator();
        if (iterator.hasNext()) {
            final String s = (String)iterator.next();
            final Signal signal = (Signal)this.pending.get(s);
            throw null;
        }
        // Recorded last, after setup, as the start time that release measures from.
        this.lastLoadNanos = System.nanoTime();
    }
}
