/*
 * Marker interface that adds nothing to AdCallback.
 */
package app.ads.api;

import app.platform2.AdCallback;

public interface InterstitialAdCallback extends AdCallback {}
