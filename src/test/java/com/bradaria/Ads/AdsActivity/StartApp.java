/*
 * Launches the app under Robolectric as the launcher would, and keeps its own back stack of
 * activity controllers in stack. open() pauses and stops the top screen and builds the started one
 * above it. settle() advances the main looper in 100 ms slices, opening each started activity and
 * tearing down finished ones. show() prints the visible texts and writes a screenshot of the top
 * window and any showing dialog. start() fakes the system parts the app needs, then runs each step
 * through find() and settle(); shot numbers the screenshots across the run.
 */
package com.bradaria.Ads.AdsActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import tv.StandInTv;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: runs the app from its launcher, through its Application, with the config server
 * stand-in up (and, when steps are given, the stand-in TV), and plays the user's hands: -Dsteps="tap:ID;tap:text=Label;type:ID=text;back;wait:MS".
 * After each step it prints the current activity and the texts shown, and saves a screenshot of
 * the window under target/start/. With no steps it shows the first screen after the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The head is the foreground screen: push adds at the head and peek reads it. current(),
     * find() and show() assume at least one entry, which the launch in start() provides.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    @After
    public void stopServers() {
        ConfigServer.stop();
        StandInTv.stop();
    }

    @Test
    public void start() throws Exception {
        ConfigServer.start();
        String steps = System.getProperty("steps", "");
        if (!steps.isEmpty()) StandInTv.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi: the host's network state, and the sticky broadcast the system keeps for it.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available true and coarse state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // A sticky broadcast is also delivered to receivers registered after this point, so
        // screens created later still see Wi-Fi.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The system's part of binding: each service in the manifest answers binds to it.
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    Robolectric.setupService(type).onBind(null));
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Defaults to 25000 ms of app time, enough for the splash to move on.
        settle(Integer.getInteger("launch.wait", 25000));
        show("launch");
        // For "tap:tvSendPin;;wait:2000" this gives "tap:tvSendPin", an empty piece (skipped) and
        // "wait:2000". split(":", 2) keeps later colons, so "type:name=a:b" types "a:b" into the
        // view whose id is named "name".
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            String[] s = step.split(":", 2);
            if (s[0].equals("tap")) {
                View v = find(s[1]);
                // A touch lands on the nearest clickable view under the finger.
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            } else if (s[0].equals("type")) {
                String[] field = s[1].split("=", 2);
                TextView text = (TextView) find(field[0]);
                // Cleared first, so the typed text replaces the old text rather than extending it.
                text.setText("");
                // One key at a time, as a keyboard types.
                for (char c : field[1].toCharArray()) text.append(String.valueOf(c));
            } else if (s[0].equals("back")) {
                // If this finishes the activity, the next settle() takes it off the stack.
                current().onBackPressed();
            } else if (s[0].equals("wait")) {
                settle(Integer.parseInt(s[1]));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            // Every step, wait included, gets a further 500 ms so the screen it leads to is open
            // before show().
            settle(500);
            show(step);
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The old top is only paused and stopped, not destroyed, so going back can restart it.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // settle() only passes intents that name a component, so getComponent() is not null here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets the main looper run for ms of app time, opening what the app starts and closing what it finishes. */
    private void settle(int ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app time is rounded up to whole slices: 500 gives 5 slices, and 250 gives 3 (t = 0,
        // 100, 200).
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every started intent in this slice. An intent with no component goes outside
            // the app, so it is only printed.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) System.out.println("  leaves the app: " + next);
                else open(next);
            }
            // Iterates over a copy because entries are removed inside the loop. When one activity
            // is left it is never removed, so current() always has a screen.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (stack.size() == 1 || !c.get().isFinishing()) continue;
                boolean top = c == stack.peek();
                stack.remove(c);
                (top ? c.pause().stop() : c).destroy();
                // The screen underneath comes back to the front through restart and resume.
                if (top) stack.peek().restart().resume();
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog root goes last, so find()'s backward scan looks at dialog views before the
        // activity's views.
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /** A view by its id name, or by its text with "text=". */
    private View find(String what) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, found);
        // Scanning backwards, the last match in pre-order wins, which means deeper and later views
        // are chosen before their ancestors and earlier siblings.
        for (int i = found.size() - 1; i >= 0; i--) {
            View v = found.get(i);
            boolean match = what.startsWith("text=")
                    ? v instanceof TextView && ((TextView) v).getText().toString().equals(what.substring(5))
                    : v.getId() != View.NO_ID && what.equals(name(v));
            if (match) return v;
        }
        throw new AssertionError("no view " + what + " on " + current().getClass().getSimpleName());
    }

    private void collect(View v, List<View> out) {
        // A view that is not shown is skipped together with its whole subtree, so taps and printed
        // texts only reach visible views.
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private String name(View v) {
        try {
            // Ids with no resource entry, such as generated ones, throw here and are printed as
            // the plain number.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private void show(String step) throws Exception {
        System.out.println("[" + step + "] " + current().getClass().getSimpleName());
        List<View> views = new ArrayList<>();
        for (View root : roots()) collect(root, views);
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println("  " + (v.getId() == View.NO_ID ? "" : name(v) + ": ") + ((TextView) v).getText());
            }
        }
        View window = current().getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            canvas.save();
            // Centres each root in the window, so a dialog smaller than the window is drawn in the
            // middle of it.
            canvas.translate((window.getWidth() - root.getWidth()) / 2f, (window.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // Characters outside the allowed set become "_": shot 3 of step "tap:text=OK" is saved as
        // 03-tap_text=OK.png, and the launch is 00-launch.png.
        File file = new File("target/start", String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9=_-]", "_")));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }
}
