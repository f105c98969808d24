/*
 * Pairs a MediaCodec.CryptoInfo with its own CryptoInfo.Pattern, which starts with zero encrypted
 * and zero skipped blocks.
 */
package ads.runtime;

import android.annotation.TargetApi;
import android.media.MediaCodec;

/**
 * CryptoInfo.Pattern is only available from API level 24.
 */
@TargetApi(24)
public final class CryptoInfoHolder {

  public final MediaCodec.CryptoInfo cryptoInfo;

  public final MediaCodec.CryptoInfo.Pattern pattern;

  public CryptoInfoHolder(MediaCodec.CryptoInfo wrapped) {
    this.cryptoInfo = wrapped;
    this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
  }

}
