// Stand-in for Meta Audience Network (not served by any registry here): only the members the app calls.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdLoaded();

    void loadAd();

    void destroy();
}
