/*
 * Reads a duration from box-structured data in a ByteBuffer and caches the first positive result.
 * parseDuration looks through the top-level boxes for a MoovBox, then through that box's children
 * for an MvhdBox, and scales its duration by its timescale. Any failure gives 0.
 */
package ads.runtime;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public final class DurationParser {

  public long durationUs;

  public DurationParser(int ignored) {
  }

  public long parseDuration(ByteBuffer byteBuffer) {
    // Only a positive cached value short-circuits. A result of 0 is never stored, so later calls
    // parse again.
    if (this.durationUs > 0L)
      return this.durationUs;
    try {
      // The duplicate shares the bytes but keeps its own position and limit. Flipping it exposes
      // the data written so far without moving the caller's buffer.
      ByteBuffer duplicate = byteBuffer.duplicate();
      ((Buffer) duplicate).flip();
      com.google.android.gms.internal.ads.yf dataSource = new com.google.android.gms.internal.ads.yf(duplicate);
      com.google.android.gms.internal.ads.s1_2 mdat =
          new com.google.android.gms.internal.ads.s1_2(dataSource, BoxParsers.DEFAULT);
      MoovBox moov = null;
      for (com.google.android.gms.internal.ads.t1_2 box
          : (List<com.google.android.gms.internal.ads.t1_2>) mdat.f()) {
        if (box instanceof MoovBox) {
          moov = (MoovBox) box;
          break;
        }
      }
      MvhdBox mvhdBox = null;
      List<com.google.android.gms.internal.ads.t1_2> boxes =
          (List<com.google.android.gms.internal.ads.t1_2>) moov.f();
      for (com.google.android.gms.internal.ads.t1_2 atom : boxes) {
        if (atom instanceof MvhdBox) {
          mvhdBox = (MvhdBox) atom;
          break;
        }
      }
      // Example: duration 90000 at timescale 90000 gives 90000 * 1000 / 90000 = 1000. A zero
      // timescale, or a missing MoovBox or MvhdBox (left null), throws a RuntimeException, and the
      // method returns 0.
      long duration =
          ((((MvhdBox) mvhdBox).duration * 1000L)
              / ((MvhdBox) mvhdBox).timescale);
      this.durationUs = duration;
      return duration;
    } catch (RuntimeException e) {
    } catch (IOException e) {
    }
    return 0L;
  }
}
