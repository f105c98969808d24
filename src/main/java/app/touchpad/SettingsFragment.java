/*
 * Wires the four rows of the settings screen. About opens AboutUsActivity directly, and share and
 * rate hand off to AdsConstantClass. The device row may first start a connection to a discovered
 * device, then opens the pairing screen through the ad helper and sets AppState.returnToRemote.
 */
package app.touchpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ads.AdDisplayHelper;
import app.firetv.AppState;
import app.model.FoundDevice;

import com.bradaria.Activity.AboutUsActivity;
import com.bradaria.Activity.PairedWithFireActivity;
import com.bradaria.Ads.AdsOther.AdsConstantClass;
import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        view.findViewById(R.id.llInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No interstitial on this path; the activity starts at once.
                SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.requireActivity(), AboutUsActivity.class));
            }
        });
        view.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share flow lives in AdsConstantClass; this row only passes the current
                // activity.
                AdsConstantClass.shareApp(SettingsFragment.this.requireActivity());
            }
        });
        view.findViewById(R.id.llRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating is likewise handed to AdsConstantClass with the current activity.
                AdsConstantClass.rateApp(SettingsFragment.this.requireActivity());
            }
        });
        view.findViewById(R.id.llDisconnectDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a connection only when none is up and a discovered device was chosen (a
                // manual IP has none), before handing the pairing screen to the ad helper.
                if (!AppState.connectToTv && FoundDevice.device != null) {
                    FoundDevice.device.connect();
                }
                Intent intent = new Intent(SettingsFragment.this.requireActivity(), PairedWithFireActivity.class);
                AdDisplayHelper.showSecondInterstitialThenOpen(SettingsFragment.this.requireActivity(), intent, false);
                // The flag is raised after the helper is asked to open the pairing screen, whether
                // or not a connection was started above.
                AppState.returnToRemote = true;
            }
        });
        return view;
    }
}
