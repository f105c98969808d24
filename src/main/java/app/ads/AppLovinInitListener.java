/*
 * Marks the AppLovin SDK as ready by setting the shared isAppLovinInitialized flag to TRUE when
 * initialization finishes; the configuration is not read.
 */
package app.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bradaria.Ads.AdsOther.AdsConstantClass;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        AdsConstantClass.isAppLovinInitialized = Boolean.TRUE;
    }
}
