/*
 * Immutable record for one track: type, id, three time values, format, maximum input size, sample
 * descriptions, and per-sample times and offsets. All of these are set once by the constructor.
 */
package ads.runtime;

import com.google.android.gms.internal.ads.zzasw;

public final class TrackInfo {

  public final int trackType;

  public final int trackId;

  public final long durationUs;

  public final long timeUs;

  public final long presentationTimeUs;

  public final zzasw format;

  public final int maxInputSize;

  public final SampleDescription[] sampleDescriptions;

  /**
   * Stored separately from the lengths of the two sample arrays.
   */
  public final int sampleCount;

  /**
   * Both arrays are kept as the references passed in, so changes the caller makes to them show
   * through this record.
   */
  public final long[] sampleTimesUs;

  public final long[] sampleOffsets;

  public TrackInfo(int trackType, int trackId, long durationUs, long timeUs, long presentationTimeUs, zzasw format, int maxInputSize, SampleDescription[] sampleDescriptions, int sampleCount, long[] sampleTimesUs, long[] sampleOffsets) {
    this.trackType = trackType;
    this.trackId = trackId;
    this.durationUs = durationUs;
    this.timeUs = timeUs;
    this.presentationTimeUs = presentationTimeUs;
    this.format = format;
    this.maxInputSize = maxInputSize;
    this.sampleDescriptions = sampleDescriptions;
    this.sampleCount = sampleCount;
    this.sampleTimesUs = sampleTimesUs;
    this.sampleOffsets = sampleOffsets;
  }

}
