/*
 * Keeps the values for a platform VolumeProvider and builds that provider lazily on the first
 * getVolumeProvider call, returning the cached one afterwards. On API 30 and later the provider
 * also receives controlId; earlier versions use the three-argument constructor. Both variants
 * handle volume requests the same way. They cast this object to SessionVolumeProvider and post an
 * AdjustVolumeRunnable or SetVolumeRunnable to the session's handler, so the work runs on that
 * handler's thread, not in the platform callback.
 */
package app.media;

import android.media.VolumeProvider;
import android.os.Build;

import mediasession.AdjustVolumeRunnable;
import mediasession.SessionVolumeProvider;
import mediasession.SetVolumeRunnable;

public abstract class VolumeProviderCompat {
    public final int controlType;
    public Callback callback;
    public final int maxVolume;
    public int currentVolume;
    public VolumeProvider volumeProvider;
    public final String controlId;

    public abstract static class Callback {
    }

    public VolumeProviderCompat(int controlType, int maxVolume, int currentVolume, String controlId) {
        this.controlType = controlType;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
        this.controlId = controlId;
    }

    public Object getVolumeProvider() {
        if (this.volumeProvider == null) {
            this.volumeProvider = Build.VERSION.SDK_INT >= 30 ? new VolumeProvider(this.controlType, this.maxVolume, this.currentVolume, this.controlId) {
                @Override
                public void onAdjustVolume(int direction) {
                    // The cast throws ClassCastException unless this object is a
                    // SessionVolumeProvider, so any instance whose provider receives volume
                    // requests must be one.
                    SessionVolumeProvider provider = (SessionVolumeProvider) VolumeProviderCompat.this;
                    provider.session.outer.handler.post(new AdjustVolumeRunnable(provider, direction));
                }

                @Override
                public void onSetVolumeTo(int volume) {
                    SessionVolumeProvider provider = (SessionVolumeProvider) VolumeProviderCompat.this;
                    provider.session.outer.handler.post(new SetVolumeRunnable(provider, volume));
                }
            } : new VolumeProvider(this.controlType, this.maxVolume, this.currentVolume) {
                @Override
                public void onAdjustVolume(int direction) {
                    SessionVolumeProvider provider = (SessionVolumeProvider) VolumeProviderCompat.this;
                    provider.session.outer.handler.post(new AdjustVolumeRunnable(provider, direction));
                }

                @Override
                public void onSetVolumeTo(int volume) {
                    SessionVolumeProvider provider = (SessionVolumeProvider) VolumeProviderCompat.this;
                    provider.session.outer.handler.post(new SetVolumeRunnable(provider, volume));
                }
            };
        }
        return this.volumeProvider;
    }

}
