/*
 * Application subclass that loads the native library when the class loads, then on process start
 * restores the cached ad API response from SharedPreferences into AdConfig and creates the
 * app-open ad manager.
 */
package com.bradaria.Ads.AdsOther;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdConfig;

import com.bradaria.Ads.AdsAllFormateClass.AppOpen.AdsAppOpenClass;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplicationClass extends Application {
    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            SharedPreferences sharedPreferences = getSharedPreferences("AdsData", Context.MODE_PRIVATE);
            String apiResponce = sharedPreferences.getString("APIResponce", "0");
            // Skips the default "0" and a literal empty JSON array followed by CRLF; any other
            // text must be a JSON object, or a JSONException is thrown and logged.
            if (null != apiResponce && !apiResponce.equals("[]\r\n") && !apiResponce.equals("0")) {
                JSONObject data = new JSONObject(apiResponce);
                AdConfig.flags = data.optJSONObject("Flags");
                if(AdConfig.flags != null){
                    AdConfig.initializeAds(this, data, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The manager registers itself with the application and process lifecycle, so it stays
        // alive after this local goes out of scope.
        AdsAppOpenClass appOpenManager = new AdsAppOpenClass(MyApplicationClass.this);
    }
}
