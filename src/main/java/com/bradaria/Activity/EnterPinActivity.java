/*
 * Collects a four-digit pin across four single-character boxes and sends it for verification.
 * OtpTextWatcher moves focus between the boxes as they fill or empty. The connect button joins the
 * boxes in order and rejects the entry if any box is blank. Otherwise it sets the shared static
 * request fields on FireTvRemote, marks AppState.screenState, and starts a RequestTask thread.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import app.ads.AdDisplayHelper;
import base.BaseActivity;
import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class EnterPinActivity extends BaseActivity {
    public TextView connectButton;
    /**
     * Holds the four boxes in display order. Both OtpTextWatcher and the pin join rely on index 0
     * being box1 through index 3 being box4.
     */
    public EditText[] otpBoxes;
    public EditText otpBox1;
    public EditText otpBox2;
    public EditText otpBox3;
    public EditText otpBox4;
    /**
     * Rebuilt from scratch on every connect click, so text from an earlier attempt never carries
     * over.
     */
    public StringBuilder pinBuilder;

    /**
     * One class serves all four boxes. The view field identifies which box this instance watches,
     * and its id selects the focus rule.
     */
    public class OtpTextWatcher implements TextWatcher {
        public final EditText[] boxes;
        public View view;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public OtpTextWatcher(View view2, EditText[] editTextArr) {
            this.boxes = editTextArr;
            this.view = view2;
        }

        /**
         * Moves focus forward when a box holds one character and back when it becomes empty. Box1
         * only moves forward and box4 only moves back. For example, typing a digit into box2
         * focuses box3, and deleting it returns focus to box1. Text of any other length leaves
         * focus where it is.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String obj = editable.toString();
            switch (this.view.getId()) {
                case R.id.otp_edit_box1:
                    if (obj.length() == 1) {
                        this.boxes[1].requestFocus();
                        return;
                    }
                    return;
                case R.id.otp_edit_box2:
                    if (obj.length() == 1) {
                        this.boxes[2].requestFocus();
                        return;
                    } else if (obj.length() == 0) {
                        this.boxes[0].requestFocus();
                        return;
                    } else {
                        return;
                    }
                case R.id.otp_edit_box3:
                    if (obj.length() == 1) {
                        this.boxes[3].requestFocus();
                        return;
                    } else if (obj.length() == 0) {
                        this.boxes[1].requestFocus();
                        return;
                    } else {
                        return;
                    }
                case R.id.otp_edit_box4:
                    if (obj.length() == 0) {
                        this.boxes[2].requestFocus();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_enter_pin);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        this.otpBox1 = findViewById(R.id.otp_edit_box1);
        this.otpBox2 = findViewById(R.id.otp_edit_box2);
        this.otpBox3 = findViewById(R.id.otp_edit_box3);
        this.otpBox4 = findViewById(R.id.otp_edit_box4);
        this.connectButton = findViewById(R.id.tvConnect);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnterPinActivity.this.onBackPressed();
            }
        });
        // The same array instance is given to every watcher and kept in otpBoxes, so they all
        // index the same boxes.
        EditText[] editTextArr = {this.otpBox1, this.otpBox2, this.otpBox3, this.otpBox4};
        this.otpBoxes = editTextArr;
        this.otpBox1.addTextChangedListener(new OtpTextWatcher(this.otpBox1, editTextArr));
        this.otpBox2.addTextChangedListener(new OtpTextWatcher(this.otpBox2, this.otpBoxes));
        this.otpBox3.addTextChangedListener(new OtpTextWatcher(this.otpBox3, this.otpBoxes));
        this.otpBox4.addTextChangedListener(new OtpTextWatcher(this.otpBox4, this.otpBoxes));
        this.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnterPinActivity activity = EnterPinActivity.this;
                activity.pinBuilder = new StringBuilder();
                for (int i = 0; i < activity.otpBoxes.length; i++) {
                    activity.pinBuilder.append(activity.otpBoxes[i].getText().toString());
                }
                // A box counts as empty when its text is blank after trimming, so a box holding
                // only a space is rejected too.
                boolean hasEmptyBox = false;
                for (int i = 0; i < activity.otpBoxes.length; i++) {
                    if (activity.otpBoxes[i].getText().toString().trim().equals("")) {
                        hasEmptyBox = true;
                        break;
                    }
                }
                if (hasEmptyBox) {
                    Toast.makeText(activity, "Please Enter 4 digit of pin", Toast.LENGTH_SHORT).show();
                    // Clearing the boxes fires their watchers, and each box that empties pulls
                    // focus one box back. Clearing box4 last would leave focus on box3, which is
                    // why box1 is focused explicitly afterwards.
                    activity.otpBox1.setText(null);
                    activity.otpBox2.setText(null);
                    activity.otpBox3.setText(null);
                    activity.otpBox4.setText(null);
                    activity.otpBox1.requestFocus();
                } else {
                    // Disabling the button blocks further taps from starting another request
                    // thread.
                    activity.connectButton.setText("Please Wait");
                    activity.connectButton.setEnabled(false);
                    String pin = activity.pinBuilder.toString();
                    if (pin != null) {
                        AppState.screenState = "EnterPin";
                        FireTvRemote.path = "/v1/FireTV/pin/verify";
                        // JSONObject.quote escapes and wraps the pin in quotes. A pin of 1234
                        // gives "pin":"1234" between braces, with a newline after the opening
                        // brace and before the closing one.
                        FireTvRemote.body = "{\n \"pin\":" + JSONObject.quote(pin) + "\n}";
                        FireTvRemote.hasBody = true;
                        // Every request field is assigned before the thread is built, and the new
                        // thread is kept in FireTvRemote.worker.
                        FireTvRemote.useSecure = true;
                        (FireTvRemote.worker = new Thread(new FireTvRemote.RequestTask(activity))).start();
                    }
                }
            }
        });
    }
}
