// Stand-in for AppLovin MAX (not served by any registry here): only the members the app calls.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
