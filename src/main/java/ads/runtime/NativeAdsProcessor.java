/*
 * Native-ad step with two modes, chosen by which constructor is used. Mode 0 starts a video render
 * in a gg web view and returns a VideoReadyFuture that completes through a CookieFactory hooked
 * into the view's client. Mode 1 builds a request from the sl signal config's response plus SDK
 * parameters, sends it to a JsEngine as preProcessJson, and chains a PreprocessResultCallback on
 * the preprocessor's executor. source and payload are typed Object and cast per mode, so each
 * pairing must match its constructor.
 */
package ads.runtime;

import com.google.android.gms.ads.internal.client.zzay;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdsProcessor implements com.google.android.gms.internal.ads.lq {
   public final Object source;
   public final Object payload;
   /**
    * 0 for the video-loader constructor, 1 for the preprocessor constructor; zza treats any
    * non-zero value as mode 1.
    */
   public final int mode;
   public NativeAdsProcessor(NativeVideoLoader loader, JSONObject jSONObject) {
      mode = 0;
      source = loader;
      payload = jSONObject;
   }

   @Override
   public final PendingResult zza(Object event) throws JSONException {
      if (mode != 0) {
         NativeJsonPreprocessor preprocessor = (NativeJsonPreprocessor)source;
         com.google.android.gms.internal.ads.sl signalConfig = (com.google.android.gms.internal.ads.sl)payload;
         JsEngine engine = (JsEngine)event;
         Objects.requireNonNull(preprocessor);
         JSONObject sdkParams;
         (sdkParams = new JSONObject()).put("isNonagon", true);
         // skipDeepLinkValidation is added only when the flag is on and SdkCheck.isSupported()
         // passes; otherwise sdk_params holds only isNonagon.
         if ((Boolean)zzay.zzc().a(AdFlags.skipDeepLinkValidation) && compat.SdkCheck.isSupported()) {
            sdkParams.put("skipDeepLinkValidation", true);
         }
         JSONObject request = new JSONObject();
         // The request takes the form {"response": ..., "sdk_params": {...}}, with response read
         // from the sl config's t.c.
         request.put("response", signalConfig.t.c);
         request.put("sdk_params", sdkParams);
         // The returned result completes after the engine answers and the callback runs on
         // preprocessor.executor.
         return com.google.android.gms.internal.ads.io.m(engine.invoke("google.afma.nativeAds.preProcessJson", request), new PreprocessResultCallback(preprocessor, engine), preprocessor.executor);
      } else {
         NativeVideoLoader loader = (NativeVideoLoader)source;
         JSONObject assets = (JSONObject)payload;
         com.google.android.gms.internal.ads.gg webView = (com.google.android.gms.internal.ads.gg)event;
         Objects.requireNonNull(loader);
         VideoReadyFuture result = new VideoReadyFuture(webView);
         // The ViewSizeSpec passed depends only on whether the loader's adConfig has videoOptions.
         if (loader.adConfig.videoOptions != null) {
            webView.d0(new ViewSizeSpec(5, 0, 0, 1));
         } else {
            webView.d0(new ViewSizeSpec(4, 0, 0, 1));
         }

         AdWebViewClient client = webView.zzP();
         // The CookieFactory holds the loader, view and result, and is set as the client's i
         // before renderVideo is called.
         CookieFactory cookieFactory = new CookieFactory(loader, webView, result);
         ((com.google.android.gms.internal.ads.hg)client).i = cookieFactory;
         // Returns the future at once; it completes only once the CookieFactory acts on it.
         webView.r0("google.afma.nativeAds.renderVideo", assets);
         return result;
      }
   }

   public NativeAdsProcessor(NativeJsonPreprocessor preprocessor, com.google.android.gms.internal.ads.sl signalConfig) {
      mode = 1;
      source = preprocessor;
      payload = signalConfig;
   }
}
