package app.callbacks;

/**
 * How a full-screen ad request ended for the screen that asked for it: the ad was shown and
 * closed, it failed (to show, or within the time allowed), or none was available to show.
 */
public interface AdCloseCallback {
    /**
     * Three separate outcomes, so a caller can tell a shown ad from none at all.
     */
    void onAdClosed();

    void onAdFailed();

    void onAdUnavailable();
}
