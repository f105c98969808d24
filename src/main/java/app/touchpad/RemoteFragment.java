/*
 * Runs the remote-control screen. Every button uses this fragment as its click listener, and
 * onClick turns the button's id into a key name for FireTvRemote.handleKey. The ADB row and the
 * search button become visible once AppState.connectToTv is true. That happens either through a
 * 100 ms polling loop on a Handler, started in onCreateView and stopped in onDestroyView, or at
 * once in onResume. These views sit in static fields, so they refer to the most recently created
 * view.
 */
package app.touchpad;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.firetv.AppState;
import app.firetv.FireTvRemote;

import com.gianttreestudio.firestick.remote.control.firetvremote.R;

public class RemoteFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so each onCreateView overwrites them; the polling Runnable and onResume reach them
     * through the class, not the instance.
     */
    public static LinearLayout adbControls;
    public static ImageView nextButton;
    public static ImageView prevButton;
    public static ImageView searchButton;
    public static ImageView stopButton;
    public static ImageView volumeDownButton;
    public static ImageView volumeUpButton;
    public ImageView backButton;
    /**
     * Kept so the Runnable can post itself again.
     */
    public Runnable refreshTask;
    public ImageView downButton;
    public ImageView forwardButton;
    /**
     * Created anew in each onCreateView; onDestroyView clears its queue.
     */
    public Handler handler;
    public ImageView homeButton;
    public ImageView okButton;
    public ImageView playPauseButton;
    public ImageView rightButton;
    public ImageView upButton;
    public ImageView menuButton;
    public TextView ipText;
    public ImageView keyboardButton;
    public ImageView leftButton;
    public TextView nameText;
    public ImageView powerButton;
    public ImageView rewindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote, container, false);
        this.keyboardButton = rootView.findViewById(R.id.remote_keyboard);
        this.upButton = rootView.findViewById(R.id.remote_upArrow);
        this.downButton = rootView.findViewById(R.id.remote_downArrow);
        this.leftButton = rootView.findViewById(R.id.remote_leftArrow);
        this.rightButton = rootView.findViewById(R.id.remote_rightArrow);
        this.okButton = rootView.findViewById(R.id.remote_ok);
        // ivSleep is the power button, and onClick sends "Power" for it.
        this.powerButton = rootView.findViewById(R.id.ivSleep);
        this.backButton = rootView.findViewById(R.id.remote_button_back);
        this.homeButton = rootView.findViewById(R.id.remote_button_home);
        this.menuButton = rootView.findViewById(R.id.remote_button_menu);
        this.playPauseButton = rootView.findViewById(R.id.remote_button_playPause);
        this.rewindButton = rootView.findViewById(R.id.remote_button_fastbackward);
        this.forwardButton = rootView.findViewById(R.id.remote_button_fastforward);
        this.ipText = rootView.findViewById(R.id.remote_deviceIP);
        this.nameText = rootView.findViewById(R.id.remote_deviceName);
        adbControls = rootView.findViewById(R.id.llAdbControl);
        searchButton = rootView.findViewById(R.id.ivSearch);
        nextButton = rootView.findViewById(R.id.ivNext);
        prevButton = rootView.findViewById(R.id.ivPrev);
        stopButton = rootView.findViewById(R.id.ivStop);
        volumeUpButton = rootView.findViewById(R.id.ivVolUp);
        volumeDownButton = rootView.findViewById(R.id.ivVolDown);
        if (!AppState.deviceName.isEmpty() && !AppState.ipAddress.isEmpty()) {
            this.nameText.setText(AppState.deviceName);
            this.ipText.setText(AppState.ipAddress);
        }
        // All nineteen buttons share this listener, and onClick dispatches on view id, so a new
        // button needs both a line here and a case there.
        this.keyboardButton.setOnClickListener(this);
        this.upButton.setOnClickListener(this);
        this.downButton.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.powerButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.rewindButton.setOnClickListener(this);
        this.forwardButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // the Runnable may change views.
        this.handler = new Handler();
        Handler delayedHandler = this.handler;
        // Polls every 100 ms until the ADB connection is up, then shows the extra controls.
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                // The loop stops at the first check that finds a connection: it shows the
                // controls, then drops every pending post of this handler. Otherwise it checks
                // again in 100 ms, so a connection made after one second is noticed after about
                // ten checks.
                if (AppState.connectToTv) {
                    RemoteFragment.adbControls.setVisibility(View.VISIBLE);
                    RemoteFragment.searchButton.setVisibility(View.VISIBLE);
                    RemoteFragment.this.handler.removeCallbacksAndMessages(null);
                    return;
                }
                RemoteFragment.this.handler.postDelayed(RemoteFragment.this.refreshTask, 100);
            }
        };
        this.refreshTask = refresh;
        // The first check runs after 100 ms, not at once.
        delayedHandler.postDelayed(refresh, 100);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Ends the polling loop with the view; the next onCreateView starts a new one.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the controls without waiting for the next poll; while there is still no
        // connection, the loop from onCreateView keeps checking.
        if (AppState.connectToTv) {
            adbControls.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each known id maps to exactly one key name and then returns; an unknown id does nothing.
     * requireActivity throws if a click arrives after the fragment is detached.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                FireTvRemote.handleKey(requireActivity(), "Next");
                return;
            case R.id.ivPrev:
                FireTvRemote.handleKey(requireActivity(), "Prev");
                return;
            case R.id.ivSearch:
                FireTvRemote.handleKey(requireActivity(), "Search");
                return;
            case R.id.ivSleep:
                FireTvRemote.handleKey(requireActivity(), "Power");
                return;
            case R.id.ivStop:
                FireTvRemote.handleKey(requireActivity(), "Stop");
                return;
            case R.id.ivVolDown:
                FireTvRemote.handleKey(requireActivity(), "VolDown");
                return;
            case R.id.ivVolUp:
                FireTvRemote.handleKey(requireActivity(), "VolUp");
                return;
            case R.id.remote_button_back:
                FireTvRemote.handleKey(requireActivity(), "Back");
                return;
            case R.id.remote_button_fastbackward:
                FireTvRemote.handleKey(requireActivity(), "Rewind");
                return;
            case R.id.remote_button_fastforward:
                FireTvRemote.handleKey(requireActivity(), "Forward");
                return;
            case R.id.remote_button_home:
                FireTvRemote.handleKey(requireActivity(), "Home");
                return;
            case R.id.remote_button_menu:
                // The menu button sends "Star".
                FireTvRemote.handleKey(requireActivity(), "Star");
                return;
            case R.id.remote_button_playPause:
                FireTvRemote.handleKey(requireActivity(), "Play");
                return;
            case R.id.remote_downArrow:
                FireTvRemote.handleKey(requireActivity(), "Down");
                return;
            case R.id.remote_keyboard:
                // Unlike HomeFragment's keyboard icon, which opens KeyboardActivity, this button
                // only sends a "Keyboard" key.
                FireTvRemote.handleKey(requireActivity(), "Keyboard");
                return;
            case R.id.remote_leftArrow:
                FireTvRemote.handleKey(requireActivity(), "Left");
                return;
            case R.id.remote_ok:
                FireTvRemote.handleKey(requireActivity(), "OK");
                return;
            case R.id.remote_rightArrow:
                FireTvRemote.handleKey(requireActivity(), "Right");
                return;
            case R.id.remote_upArrow:
                FireTvRemote.handleKey(requireActivity(), "Up");
                return;
            default:
                return;
        }
    }
}
