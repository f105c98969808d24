/*
 * Final subclass that hands an nh proxy and an optional gg factory to NativeAdAdapter; the
 * one-argument form passes null.
 */
package ads.runtime;

public final class AdBridge extends NativeAdAdapter {
   public AdBridge(com.google.android.gms.internal.ads.nh remoteProxy) {
      super(remoteProxy, null);
   }

   public AdBridge(com.google.android.gms.internal.ads.nh remoteProxy, com.google.android.gms.internal.ads.gg providerClientFactory) {
      super(remoteProxy, providerClientFactory);
   }
}
