/*
 * Handles the config download for the splash screen. A response with a "Flags" object is cached
 * under "APIResponce" in preferences and passed to AdConfig.initializeAds; otherwise the last
 * cached response is tried. Without a usable cache, startup goes to
 * SplashActivity.waitForAdThenNavigate. AdConfig.activity must be the SplashActivity, since the
 * preferences calls and the casts both use it.
 */
package app.ads;

import android.app.Activity;

import com.bradaria.Ads.AdsActivity.SplashActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseHandler extends AsyncHttpResponseHandler {
    public final Activity activity;

    /**
     * The given activity is the Context handed to initializeAds.
     */
    public ConfigResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            JSONObject response = null;
            // A null or empty body skips both the fresh and the cached config and goes straight to
            // checkForUpdate.
            if (bytes != null && bytes.length > 0) {
                String resp = new String(bytes);
                // A body equal to "[]\r\n" counts as no config. A body that can't be parsed, or
                // one without Flags, also falls through to the cached copy.
                if (!resp.equals("[]\r\n")) {
                    try {
                        response = new JSONObject(resp);
                        AdConfig.parseFlags(response);
                        if (AdConfig.getFlags() != null) {
                            // Only a response with Flags is written to the cache here.
                            AdsPreferences.putString(AdConfig.activity, "APIResponce", resp);
                            AdConfig.initializeAds(activity, response, true);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // check saved config
                String resp2 = AdsPreferences
                        .getString(AdConfig.activity, "APIResponce", "0");
                if (resp2 != null && !resp2.equals("[]\r\n") && !resp2.equals("0")) {
                    response = new JSONObject(resp2);
                    AdConfig.parseFlags(response);
                    // A cached response without Flags drops out to checkForUpdate.
                    if (AdConfig.flags != null) {
                        AdConfig.initializeAds(activity, response,true);
                        return;
                    }
                } else {
                    ((SplashActivity) AdConfig.activity).waitForAdThenNavigate();
                    return;
                }
            }
            ((SplashActivity) AdConfig.activity).checkForUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        try {
            JSONObject response = null;
            // On network failure only the cached response is used, and the default "0" means
            // nothing was cached.
            String resp2 = AdsPreferences.getString(AdConfig.activity, "APIResponce", "0");
            if (resp2 != null && !resp2.equals("[]\r\n") && !resp2.equals("0")) {
                response = new JSONObject(resp2);
                AdConfig.parseFlags(response);
                if (AdConfig.flags != null) {
                    AdConfig.initializeAds(activity, response,true);
                }
            } else {
                ((SplashActivity) AdConfig.activity).waitForAdThenNavigate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
