/*
 * Builds the touchpad screen of a remote control: it inflates the layout, optionally fills an ad
 * container according to the shared ad configuration, and wires a gesture area and five buttons to
 * key commands. The ad work runs first in onCreateView and takes one of two routes: a preloaded
 * native ad from AdPreloader, picked by network type, or a helper load in sequence mode. Touches
 * on the gesture area feed a GestureDetector, and button clicks map view ids to key names passed
 * to FireTvRemote.
 */
package app.touchpad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdCounters;
import app.ads.AdConfig;
import app.firetv.AppState;
import app.firetv.FireTvRemote;
import gestures.TouchGestureListener;
import app.nativeads.AdPreloader;
import app.nativeads.NativeAdHelper;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class TouchpadFragment extends Fragment implements View.OnClickListener {
    public TextView deviceNameText, deviceIpText;
    public ImageView sleepButton, backButton, homeButton, menuButton, keyboardButton;
    public RelativeLayout gestureLayout;
    /**
     * Receives every touch on gestureLayout through the touch listener set in onCreateView.
     */
    public GestureDetector gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_touchpad, container, false);
        // May be null if the fragment is not attached; both ad routes check it before using it.
        Activity context = getActivity();

        // Declared final and assigned on whichever ad route runs, before any use.
        final LinearLayout adRLayout;
                        LinearLayout adsLayoutFragment=view.findViewById(R.id.adsLayoutFragment);

                        // Ads are on only when a config exists and adsEnabled is non-null and
                        // non-zero. The null checks come before the comparison, because unboxing a
                        // null Integer would throw NullPointerException.
                        boolean enableads = AdConfig.getConfig() != null && AdConfig.getConfig().adsEnabled != null && AdConfig.getConfig().adsEnabled!=0;
                        if(enableads){
                            // An adType of "1" picks the preloaded route; any other value,
                            // including null, falls to the sequence route in the else branch.
                            if(AdConfig.getConfig().adType != null && AdConfig.getConfig().adType.equals("1")){
                                // A null or zero nativeAdEnabled shows nothing on this route.
                                if(AdConfig.getConfig().nativeAdEnabled != null && AdConfig.getConfig().nativeAdEnabled!=0) {

                                    // Only index 0 lets this screen show an ad; any other value
                                    // skips the whole ad block, including the prepareAd call.
                                    int nativePriorityIndexHome = AdCounters.nextNativePriorityIndex();
                                    if(nativePriorityIndexHome==0){
                                        adRLayout = adsLayoutFragment;
                                        if (adRLayout != null && context!=null) {
                                            // Hidden first so the container stays gone unless one
                                            // of the branches below adds a view and makes it
                                            // visible again.
                                            adRLayout.setVisibility(View.GONE);


                                            // Target media height, requested as 120 dp; it is
                                            // passed to bindNativeAdView and set on the Facebook
                                            // media view.
                                            Integer adHeightPx = AdsConstantClass.dpToPx(context, 120);
                                            // Branches are tried in order, and only the first
                                            // match shows. adType is read only after the matching
                                            // ad object is non-null, because && short-circuits.
                                            if(AdPreloader.googleNativeAd !=null && AdPreloader.adType.equals("g")){

                                                NativeAdView adView;
                                                LayoutInflater inflater3 = context.getLayoutInflater();


                                                int layoutId = R.layout.ad_unified_small;
                                                // Inflated without a parent; the view is attached to
                                                // the container further down, after binding.
                                                adView = (NativeAdView) inflater3.inflate(layoutId, null);


                                                NativeAd adNativeObj = (NativeAd) AdPreloader.googleNativeAd;
                                                // Passes the pixel height, the ad and the empty view
                                                // to AdPreloader before the view is attached.
                                                AdPreloader.bindNativeAdView(context, adHeightPx, adNativeObj, adView, true);

                                                // Clearing first keeps exactly one ad view in the
                                                // container.
                                                adRLayout.removeAllViews();
                                                adRLayout.addView(adView);
                                                adRLayout.setVisibility(View.VISIBLE);
                                            }
                                            else if(AdPreloader.adManagerNativeAd !=null && AdPreloader.adType.contains("gs")){
                                                NativeAdView adView;
                                                LayoutInflater inflater3 = context.getLayoutInflater();


                                                int layoutId = R.layout.ad_unified_small;
                                                adView = (NativeAdView) inflater3.inflate(layoutId, null);


                                                NativeAd adNativeObj = (NativeAd) AdPreloader.adManagerNativeAd;
                                                AdPreloader.bindNativeAdView(context, adHeightPx, adNativeObj, adView, true);

                                                adRLayout.removeAllViews();
                                                adRLayout.addView(adView);
                                                adRLayout.setVisibility(View.VISIBLE);
                                            }else if(AdPreloader.facebookAd instanceof Ad && (AdPreloader.adType.equals("fs") || AdPreloader.adType.equals("f"))){
                                                LayoutInflater inflater4 = context.getLayoutInflater();
                                                NativeAdLayout layoutNative =
                                                        (NativeAdLayout)
                                                                inflater4.inflate(R.layout.facebook_native_ad_small, null);

                                                com.facebook.ads.NativeAd facebooknativeAdObject = (com.facebook.ads.NativeAd) AdPreloader.facebookAd;
                                                // Detaches the ad from views it may have been
                                                // registered with earlier, so it can be registered
                                                // with this new layout below.
                                                facebooknativeAdObject.unregisterView();

                                                // An empty value or "0" means the app's default
                                                // color. Any other value goes to Color.parseColor,
                                                // which accepts forms such as "#RRGGBB" and throws
                                                // IllegalArgumentException on text it cannot parse.
                                                if(AdConfig.getConfig().backgroundColor.equals("") || AdConfig.getConfig().backgroundColor.equals("0")){
                                                    layoutNative.setBackgroundColor(context.getResources().getColor(R.color.adsbgColor));
                                                }else {
                                                    layoutNative.setBackgroundColor(Color.parseColor(AdConfig.getConfig().backgroundColor));
                                                };

                                                LinearLayout adChoicesContainer = layoutNative.findViewById(R.id.ad_native_container);
                                                // Added at index 0 of the just-cleared container, so
                                                // the options view is its only child.
                                                AdOptionsView adOptionsView = new AdOptionsView(context, facebooknativeAdObject, layoutNative);
                                                adChoicesContainer.removeAllViews();
                                                adChoicesContainer.addView(adOptionsView, 0);

                                                // Create native UI using the ad metadata.
                                                MediaView nativeAdIcon = layoutNative.findViewById(R.id.native_ad_icon);
                                                TextView nativeAdTitle = layoutNative.findViewById(R.id.native_ad_title);
                                                MediaView nativeAdMedia = layoutNative.findViewById(R.id.native_ad_media);
                                                // Changes the media view's existing layout params in
                                                // place, fixing its height to the computed pixel
                                                // value.
                                                nativeAdMedia.getLayoutParams().height = adHeightPx;
                                                nativeAdMedia.requestFocus();
                                                TextView nativeAdBody = layoutNative.findViewById(R.id.native_ad_body);
                                                TextView nativeAdSocialContext = layoutNative.findViewById(R.id.native_ad_sponsored_label);
                                                AppCompatButton nativeAdCallToAction = layoutNative.findViewById(R.id.native_ad_call_to_action);

                                                // Set the Text.
                                                nativeAdCallToAction.setVisibility(
                                                        facebooknativeAdObject.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                                                // null or "0" keeps the ad's own call-to-action
                                                // text.
                                                if(AdConfig.getConfig().buttonText == null || AdConfig.getConfig().buttonText.equals("0")){
                                                    nativeAdCallToAction.setText(facebooknativeAdObject.getAdCallToAction());
                                                }else {
                                                    nativeAdCallToAction.setText(AdConfig.getConfig().buttonText);
                                                }

                                                Drawable buttonBackground;
                                                // Setting button style
                                                if (AdConfig.getConfig() != null && AdConfig.getConfig().buttonStyle != 0) {
                                                    nativeAdCallToAction.setBackgroundResource(R.drawable.btn_rounded_20);
                                                } else {
                                                    nativeAdCallToAction.setBackgroundResource(R.drawable.rounded_5);
                                                }
                                                // Read after setBackgroundResource so that the tint
                                                // below applies to the drawable just chosen.
                                                buttonBackground = nativeAdCallToAction.getBackground();

                                                // Setting button color
                                                if(AdConfig.getConfig().buttonColor == null || AdConfig.getConfig().buttonColor.equals("0")){
                                                    DrawableCompat.setTint(buttonBackground,context.getResources().getColor(R.color.adsbuttonColor));
                                                }else {
                                                    DrawableCompat.setTint(buttonBackground, Color.parseColor(AdConfig.getConfig().buttonColor));
                                                }

                                                nativeAdCallToAction.setBackground(buttonBackground);





                                                // The title view shows the advertiser's name.
                                                nativeAdTitle.setText(facebooknativeAdObject.getAdvertiserName());
                                                nativeAdBody.setText(facebooknativeAdObject.getAdBodyText());
                                                nativeAdSocialContext.setText(facebooknativeAdObject.getSponsoredTranslation());


                                                // Register the native ad view with the native ad instance.
                                                // The following code registers the clickable assets: title, call to action button and media view.
                                                List<View> clickableViews = new ArrayList<>();

                                                clickableViews.add(nativeAdTitle);

                                                clickableViews.add(nativeAdCallToAction);



                                                clickableViews.add(nativeAdMedia);
                                                // The icon is passed as the icon view but is not in
                                                // the clickable list.
                                                facebooknativeAdObject.registerViewForInteraction(
                                                        layoutNative, nativeAdMedia, nativeAdIcon, clickableViews);


                                                // The container becomes visible only here, after the
                                                // layout is fully populated and registered.
                                                adRLayout.removeAllViews();
                                                adRLayout.addView(layoutNative);
                                                adRLayout.setVisibility(View.VISIBLE);
                                            }else if(AdPreloader.applovinAd instanceof MaxNativeAdView){

                                            }
                                            // Runs after whichever branch matched, including when
                                            // none did and the container stayed hidden.
                                            AdPreloader.prepareAd(context);
                                        }
                                    }

                                }
                            }
                            else {
                                // Sequence mode: load the next native ad into the ads layout
                                 // The layout is not hidden on this path; its state is left to
                                 // loadAd.
                                 adRLayout = adsLayoutFragment;
                                // The sequence route needs the container and the activity, a
                                // network connection and a non-zero nativeAdEnabled before it asks
                                // for a priority index.
                                if (adRLayout != null && context!=null) {
                                    boolean isNetworkAvailable = AdsConstantClass.isNetworkAvailable(context);
                                    if(isNetworkAvailable && AdConfig.getConfig() != null && AdConfig.getConfig().nativeAdEnabled != null && AdConfig.getConfig().nativeAdEnabled!=0){
                                        // As on the preloaded route, only index 0 goes on to a
                                        // load.
                                        int nativePriorityIndexHome = AdCounters.nextNativePriorityIndex();
                                        if(nativePriorityIndexHome==0){
                                            String sequenceId = AdCounters.nextNativeSequenceId();
                                            // Mark pending and load via helper
                                            NativeAdHelper.pending = "1";


                                            // The same 120 used as the preloaded route's height is
                                            // passed here, along with the container and the
                                            // sequence id just drawn.
                                            NativeAdHelper.loadAd(context, sequenceId,120, adRLayout, true);
                                        }
                                    }

                                }

                            }
                        }

        // Each of these ids must exist in fragment_touchpad, because the listener calls below
        // dereference every one of them.
        sleepButton = view.findViewById(R.id.ivSleep);
        backButton = view.findViewById(R.id.touch_button_back);
        homeButton = view.findViewById(R.id.touch_button_home);
        menuButton = view.findViewById(R.id.touch_button_menu);
        keyboardButton = view.findViewById(R.id.touch_keyboard);
        gestureLayout = view.findViewById(R.id.touch_gesture_layout);
        deviceNameText = view.findViewById(R.id.touch_deviceName);
        deviceIpText = view.findViewById(R.id.touch_deviceIP);
        // The detector reports gestures to TouchGestureListener, which also receives the activity.
        gestureDetector = new GestureDetector(getActivity(), new TouchGestureListener(getActivity()));
        // Device labels are filled only when both the name and the address are non-empty;
        // otherwise the layout's own text stays. Both AppState fields must be non-null for isEmpty
        // to be called.
        if (!AppState.deviceName.isEmpty() && !AppState.ipAddress.isEmpty()) {
            deviceNameText.setText(AppState.deviceName);
            deviceIpText.setText(AppState.ipAddress);
        }
        gestureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // All five buttons share onClick, which tells them apart by view id.
        sleepButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one key name string for FireTvRemote; the menu button sends "Star", and
        // any other id does nothing.
        int id = v.getId();
        if (id == R.id.ivSleep) {
            FireTvRemote.handleKey(getActivity(), "Power");
        } else if (id == R.id.touch_keyboard) {
            FireTvRemote.handleKey(getActivity(), "Keyboard");
        } else if (id == R.id.touch_button_back) {
            FireTvRemote.handleKey(getActivity(), "Back");
        } else if (id == R.id.touch_button_home) {
            FireTvRemote.handleKey(getActivity(), "Home");
        }else if (id == R.id.touch_button_menu) {
            FireTvRemote.handleKey(getActivity(), "Star");
        }
    }
}
