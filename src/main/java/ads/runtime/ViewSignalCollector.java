/*
 * Stores a view together with a provider, a threshold, two flags and a listener, and answers
 * isViewReady() from the provider's zzP() value.
 */
package ads.runtime;

import android.view.View;

public final class ViewSignalCollector extends BaseCollector {
	public final View view;
	public final com.google.android.gms.internal.ads.gg provider;
	/**
	 * This field is not final and is not set in the constructor, so it stays null until something
	 * assigns it.
	 */
	public CollectorCallback callback;
	public final int threshold;
	public final boolean visibleCheck;
	public final boolean trackingEnabled;
	public final com.google.android.gms.internal.ads.kd_2 listener;
	
  	public ViewSignalCollector(CollectorConfig config, View view, com.google.android.gms.internal.ads.gg provider, com.google.android.gms.internal.ads.tl ui, int threshold, boolean visibleCheck, boolean trackingEnabled, com.google.android.gms.internal.ads.kd_2 listener) {
		super(config);
		this.view = view;
		this.provider = provider;
		this.threshold = threshold;
		this.visibleCheck = visibleCheck;
		this.trackingEnabled = trackingEnabled;
		this.listener = listener;
	}

	public final boolean isViewReady() {
		// Ready only when zzP() returns non-null and its a() reports true. zzP() is called twice,
		// and a result that is not an hg throws ClassCastException.
		if (this.provider.zzP() != null && ((com.google.android.gms.internal.ads.hg)this.provider.zzP()).a()) {
			return true;
		}
		return false;
	}
}
