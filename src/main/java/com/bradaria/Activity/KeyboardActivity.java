/*
 * Mirrors typing in a local text field onto the TV and provides arrow and OK buttons. After every
 * change, the text watcher compares the field's length with lastLength. Growth sends the added
 * characters through a FireTvRemote.RequestTask thread, and shrinkage sends one BackSpace key per
 * removed character. The on-screen backspace button only edits the local field and relies on that
 * watcher for the remote side. AppState.keyboardMode chooses between the plain and search
 * presentation.
 */
package com.bradaria.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.ads.AdDisplayHelper;
import base.BaseActivity;
import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class KeyboardActivity extends BaseActivity {
    public ImageView cancelButton;
    /**
     * Length of the field's text as of the last change sent. It starts at 0 to match an empty
     * field.
     */
    public int lastLength = 0;
    public TextView backSpaceButton;
    public EditText searchField;

    @Override
    public void onBackPressed() {
        AdDisplayHelper.showInterstitialAd(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_keyboard);
        AdDisplayHelper.showNativeAds(this, 120, 1, false);
        AdDisplayHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.bannerLayout));
        this.cancelButton = findViewById(R.id.cancel_action);
        this.searchField = findViewById(R.id.search_et);
        this.backSpaceButton = findViewById(R.id.tvBackSpace);
        if (AppState.keyboardMode.equals("Keyboard")) {
            // In plain keyboard mode the search icon is hidden.
            findViewById(R.id.ivSearch).setVisibility(View.GONE);
            this.searchField.setHint("Type Here");
        } else {
            findViewById(R.id.ivSearch).setVisibility(View.VISIBLE);
            this.searchField.setHint("Search");
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardActivity.this.onBackPressed();
            }
        });
        // Each arrow and OK button sends a named key through FireTvRemote.handleKey on every tap,
        // independent of the text field.
        findViewById(R.id.remote_downArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireTvRemote.handleKey(KeyboardActivity.this, "Down");
            }
        });
        findViewById(R.id.remote_upArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireTvRemote.handleKey(KeyboardActivity.this, "Up");
            }
        });
        findViewById(R.id.remote_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireTvRemote.handleKey(KeyboardActivity.this, "OK");
            }
        });
        findViewById(R.id.remote_rightArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireTvRemote.handleKey(KeyboardActivity.this, "Right");
            }
        });
        findViewById(R.id.remote_leftArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireTvRemote.handleKey(KeyboardActivity.this, "Left");
            }
        });
        // Long-press paste is blocked.
        this.searchField.setLongClickable(false);
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The range start + before to start + count picks the tail of the inserted text
                // beyond what it replaced. Typing one letter at position 5 (start 5, before 0,
                // count 1) gives 5 to 6. Replacing "hel" with "hello" (start 0, before 3, count 5)
                // gives 3 to 5 and sends "lo".
                int length = KeyboardActivity.this.searchField.getText().length();
                // Compares total length only; the characters added by this change are sent.
                if (length > KeyboardActivity.this.lastLength) {
                    // Send only the newly added characters to the TV
                    String added = charSequence.subSequence(start + before, start + count).toString();
                    // The request is passed through shared static fields, which RequestTask
                    // copies when it is created, so they are all set first.
                    FireTvRemote.path = "/v1/FireTV/text";
                    // JSONObject.quote escapes quotes and control characters, so a typed double
                    // quote still yields valid JSON.
                    FireTvRemote.body = new StringBuilder("{\n \"text\":").append(JSONObject.quote(added))
                            .append("\n}").toString();
                    FireTvRemote.hasBody = true;
                    FireTvRemote.useSecure = true;
                    FireTvRemote.connecting = false;
                    // Every growing change starts a new thread and overwrites FireTvRemote.worker
                    // with it.
                    Thread thread = FireTvRemote.worker = new Thread(new FireTvRemote.RequestTask(KeyboardActivity.this));
                    thread.start();
                    // This is updated only after the send, so the next change is measured from
                    // this length.
                    KeyboardActivity.this.lastLength = length;
                } else if (length < KeyboardActivity.this.lastLength) {
                    // Sends one BackSpace per character lost, so cutting 5 characters down to 2
                    // sends three. A change that keeps the length, such as replacing one character
                    // with another, matches neither branch and sends nothing.
                    for (int i = 0; i < KeyboardActivity.this.lastLength - length; i++) {
                        FireTvRemote.handleKey(KeyboardActivity.this, "BackSpace");
                    }
                    KeyboardActivity.this.lastLength = length;
                }
            }
        });
        this.backSpaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This deletes one character locally, and the watcher sends its BackSpace.
                KeyboardActivity.this.searchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        this.searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText field = KeyboardActivity.this.searchField;
                // Keeps the cursor at the end on every tap, so typing extends the text. The
                // watcher sends added characters without any position.
                field.setSelection(field.getText().length());
            }
        });
    }
}
