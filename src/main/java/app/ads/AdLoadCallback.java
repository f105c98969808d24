package app.ads;

/**
 * Told when a native ad has loaded, so a list can show it.
 */
public interface AdLoadCallback {
    /**
     * NativeAdManager's load listeners call this once per batch, at its first ad.
     */
    void onAdLoaded();
}
