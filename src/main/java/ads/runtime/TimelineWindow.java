/*
 * Holds the mutable state of one playback window: its uid, media item, optional manifest, timing
 * values, flags and period index range. A shared placeholder media item and uid, built once in the
 * static block, fill the fields until set overwrites them. set also resets timing, indices and the
 * placeholder flag, and returns the same instance so a window can be refilled and reused. equals
 * and hashCode cover the same twelve fields, leaving out manifestSet, so two windows filled alike
 * compare equal and hash alike.
 */
package ads.runtime;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class TimelineWindow {
    public static final TimelineInfo PLACEHOLDER_MEDIA_ITEM;
    public static final Object PLACEHOLDER_UID = new Object();
    public long defaultPositionUs;
    public boolean dynamic;
    /**
     * Mirrors whether manifest is non-null; set keeps the two in step and hasManifest checks them
     * against each other.
     */
    @Deprecated
    public boolean manifestSet;
    public TimelineInfo mediaItem = PLACEHOLDER_MEDIA_ITEM;
    public Metadata manifest;
    public boolean placeholder;
    public long positionInFirstPeriodUs;
    public long presentationStartMs;
    public boolean seekable;
    public long windowStartMs;
    public Object uid = PLACEHOLDER_UID;
    public int firstPeriodIndex;
    public int lastPeriodIndex;

    static {
        com.google.android.gms.internal.ads.fw codecInput = new com.google.android.gms.internal.ads.fw(1);
        new com.google.android.gms.internal.ads.ph(5);
        List emptyList = Collections.emptyList();
        ItemList defaultList = com.google.android.gms.internal.ads.ro.d;
        com.google.android.gms.internal.ads.ro emptyItems = ListConstants.EMPTY;
        com.google.android.gms.internal.ads.iw metadataInput = new com.google.android.gms.internal.ads.iw(2);
        Placeholder placeholderValue = Placeholder.INSTANCE;
        Uri uri = Uri.EMPTY;
        UriSource uriSource;
        // Uri.EMPTY is a non-null constant, so the UriSource branch is the one taken.
        if (uri != null) {
            uriSource = new UriSource(uri, emptyList, emptyItems);
        } else {
            uriSource = null;
        }
        PLACEHOLDER_MEDIA_ITEM = new TimelineInfo("androidx.media3.common.Timeline", new Codec(codecInput, null), uriSource, new Metadata(metadataInput), MediaDetails.EMPTY, placeholderValue);
    }

    public final boolean hasManifest() {
        // Passes to ch.m whether manifestSet agrees with a non-null manifest; the returned answer
        // itself comes only from manifest.
        com.google.android.gms.internal.ads.ch.m(this.manifestSet == (this.manifest != null));
        return this.manifest != null;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && TimelineWindow.class.equals(o.getClass())) {
            TimelineWindow that = (TimelineWindow) o;
            if (Equality.areEqual(this.uid, that.uid) && Equality.areEqual(this.mediaItem, that.mediaItem) && Equality.areEqual(null, null) && Equality.areEqual(this.manifest, that.manifest) && this.presentationStartMs == that.presentationStartMs && this.windowStartMs == that.windowStartMs && this.positionInFirstPeriodUs == that.positionInFirstPeriodUs && this.seekable == that.seekable && this.dynamic == that.dynamic && this.placeholder == that.placeholder && this.defaultPositionUs == that.defaultPositionUs && this.firstPeriodIndex == that.firstPeriodIndex && this.lastPeriodIndex == that.lastPeriodIndex) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int manifestHash = 0;
        // 217 is 7 times 31, so the hash is seeded with 7 before uid is folded in; multiplying by
        // 961, which is 31 squared, advances two steps at once. For example a uid hash of 1 gives
        // (1 + 217) * 31 = 6758 before mediaItem is added.
        int hashCode = ((((this.uid.hashCode() + 217) * 31) + this.mediaItem.hashCode()) * 961);
        if (this.manifest != null) {
            manifestHash = this.manifest.hashCode();
        }
        int result = (hashCode + manifestHash) * 31;
        long value = this.presentationStartMs;
        // Each long is folded to an int by XOR of its high and low halves; the value set writes,
        // Long.MIN_VALUE + 1, folds to -2147483647.
        hashCode = (result + ((int) (value ^ (value >>> 32)))) * 31;
        value = this.windowStartMs;
        result = (hashCode + ((int) (value ^ (value >>> 32)))) * 31;
        value = this.positionInFirstPeriodUs;
        long position = this.defaultPositionUs;
        // The 961 after the placeholder flag again skips a step before defaultPositionUs is added.
        result = (((((((((result + ((int) (value ^ (value >>> 32)))) * 31) + (this.seekable ? 1 : 0)) * 31) + (this.dynamic ? 1 : 0)) * 31) + (this.placeholder ? 1 : 0)) * 961) + ((int) (position ^ (position >>> 32))));
        return ((((result * 31) + this.firstPeriodIndex) * 31) + this.lastPeriodIndex) * 31;
    }

    public final TimelineWindow set(Object uid, TimelineInfo timelineInfo, boolean seekable, boolean dynamic, Metadata metadata, long defaultPositionUs) {
        this.uid = uid;
        // A null media item falls back to the shared placeholder, so this path never leaves
        // mediaItem null for the hashCode call on it.
        if (timelineInfo == null) {
            timelineInfo = PLACEHOLDER_MEDIA_ITEM;
        }
        this.mediaItem = timelineInfo;
        // All three timing fields are reset to Long.MIN_VALUE + 1 on every set, rather than
        // keeping values from the window's previous use.
        this.presentationStartMs = -9223372036854775807L;
        this.windowStartMs = -9223372036854775807L;
        this.positionInFirstPeriodUs = -9223372036854775807L;
        this.seekable = seekable;
        this.dynamic = dynamic;
        // Written together with manifest so that the agreement hasManifest checks holds after
        // every set.
        this.manifestSet = metadata != null;
        this.manifest = metadata;
        this.defaultPositionUs = defaultPositionUs;
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.placeholder = false;
        return this;
    }
}
