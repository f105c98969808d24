/*
 * Records ad SDK startup by setting the shared isAdMobInitialized flag to TRUE once initialization
 * completes; the status passed in is never read.
 */
package app.ads;

import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AdsConstantClass.isAdMobInitialized = Boolean.TRUE;
    }
}
