/*
 * Drives a TV device remotely over two channels: OkHttp requests to the device address held in
 * AppState, and text commands written to an AdbConnection shell. connect and the pairing steps
 * start RequestTask threads, whose response callback routes on AppState.screenState and hands PIN
 * replies to PinResponseTask on the UI thread. A verified PIN stores the client token and requests
 * /v1/FireTV; a 200 reply makes loadApps fetch /v1/FireTV/apps, and parseApps turns that JSON into
 * AppState.apps. handleKey maps button names to sendCommand POSTs, scan requests or shell key
 * events. httpClient and shell must be assigned before any of these run.
 */
package app.firetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import app.ads.AdDisplayHelper;

import com.bradaria.Activity.EnterPinActivity;
import com.bradaria.Activity.KeyboardActivity;
import com.bradaria.Activity.PairedWithFireActivity;
import com.bradaria.Activity.RemoteMainActivity;

import adb.AdbConnection;
import app.model.Profile;
import app.prefs.PrefsHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields shared by every screen. RequestTask copies path, body and the
 * flags when it is created, so set them before creating it.
 */
public class FireTvRemote {

    /**
     * Last body built by sendCommand or the PIN-verify step; RequestTask builds its own body in
     * its own field.
     */
    public static RequestBody requestBody;
    /**
     * These four flags together pick the request shape in RequestTask.run. connecting and hasBody
     * are also changed by sendCommand, so a key press can change how the next RequestTask builds
     * its request.
     */
    public static boolean hasBody = false, connecting=false, paired=false, useSecure=true;
    /**
     * Entries of the form address + ":" + token, one per device address, loaded from and saved to
     * the "firetvTokens" preference.
     */
    public static HashSet<String> tokens = new HashSet<>();

    /**
     * Most recently started request thread; openScreen interrupts it and loadApps and connect join
     * it.
     */
    public static Thread worker = null;
    /**
     * Request path for the next RequestTask; PinResponseTask also reads it at run time to tell
     * which PIN step answered.
     */
    public static String path;
    public static String body;
    /**
     * Used without a null check by sendCommand and RequestTask, so it must be set before the first
     * request.
     */
    public static OkHttpClient httpClient;
    public static String lastResponse="";
    /**
     * Empty until loadTokens finds a stored token or a PIN is verified; sent as the x-client-token
     * header.
     */
    public static String clientToken="";

    /**
     * Reused for every shell write and cleared after each, so commands never pile up.
     */
    public static StringBuilder commandBuffer = new StringBuilder();
    public static AdbConnection shell = null;

    public static ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * Posts to the UI thread so callers on OkHttp callback threads can switch screens. With
     * showInter the ad helper is given the intent to open; otherwise the screen starts directly
     * and the current activity finishes.
     */
    public static void openScreen(final Activity activity, final Class className, final boolean showInter) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The interrupt affects only the worker thread; calls it already enqueued keep
                // running on OkHttp's own threads.
                if (worker != null) {
                    worker.interrupt();
                    worker = null;
                }

                Intent screen = new Intent(activity, className);

                if (showInter) {
                    AdDisplayHelper.showInterstitialThenOpen(activity, screen, true);
                } else {
                    activity.startActivity(screen);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Sends one remote action as an HTTPS POST with an empty body and both auth headers, without
     * waiting for the reply. It also sets hasBody and connecting to true, and a RequestTask
     * created later without resetting them sees that combination.
     */
    public static void sendCommand(String channelName) {

        hasBody = true;
        connecting = true;
        path = channelName;
        String url = "https://" + AppState.ipAddress + ":8080" + path;
        Request.Builder builder = new Request.Builder();
        try {
            // OkHttp needs a body for POST, so an empty one is sent.
            requestBody = RequestBody.create(null, new byte[0]);
            builder.url(url);
            builder.addHeader("x-api-key", "0987654321");
            builder.addHeader("x-client-token", clientToken);
            builder.method("POST", requestBody);
            // Response content is not used; closing the body releases the connection for reuse.
            httpClient.newCall(builder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().toString();
                    response.body().close();
                }
            });

        } catch (IllegalArgumentException e) {
            // Reached when builder.url rejects the URL, for example when AppState.ipAddress does
            // not form a valid host.
            e.printStackTrace();
        }
    }

    /**
     * Acts only while path is "/v1/FireTV", that is, after the device-info request. It needs a
     * stored token and paired set, and then issues a GET for the app list, since no method is set.
     */
    public static void loadApps(Activity activity) {

        if (path.equals("/v1/FireTV")) {
            if (!clientToken.equals("") && paired) {
                path = "/v1/FireTV/apps";
                paired = true;
                useSecure = true;
                connecting = true;
                hasBody = false;
                worker = new Thread(new RequestTask(activity));
                worker.start();
            }

            // join returns once run has enqueued the call; the reply arrives later on an OkHttp
            // thread, not before this method returns.
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First contact with the device: plain HTTP on port 8009 to /apps/FireTVRemote. With paired
     * false this is an empty POST with no auth headers. Because screenState is "Connection", the
     * callback only stores the reply text in lastResponse.
     */
    public static void connect(Activity activity) {

        AppState.screenState = "Connection";
        body = null;
        path = "/apps/FireTVRemote";
        connecting = true;
        hasBody = false;
        useSecure = false;

        worker = new Thread(new RequestTask(activity));
        worker.start();

        // join waits only for enqueueing, so lastResponse may still hold an older reply when
        // connect returns.
        try {
            worker.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "exit" followed by a newline to the shell.
     */
    public static void exitShell() {
        commandBuffer.append("exit");
        commandBuffer.append("\n");
        shell.write(commandBuffer.toString());
        commandBuffer.setLength(0);
    }

    /**
     * Copies the stored set so that PinResponseTask can later remove and add entries without
     * changing the set instance returned by the preferences.
     */
    public static void loadTokens() {

        // Stored entries have the form "deviceId:token".
        tokens = new HashSet<>(PrefsHolder.prefs.getStringSet("firetvTokens", new HashSet<String>()));
        if (!tokens.isEmpty()) {
            // Matching uses contains, so the first entry whose text includes the current address
            // wins; HashSet iteration order is unspecified.
            for (String tk : tokens) {
                if (tk.contains(AppState.ipAddress)) {
                    // Takes the text after the first colon, e.g. "host:abc" gives "abc"; any
                    // further colon-separated part is dropped.
                    clientToken = tk.split(":")[1];
                    break;
                }
            }
        }
    }

    /**
     * One HTTP request whose shape is fixed by the shared fields copied when the task is
     * constructed, run on its own thread and answered through an OkHttp callback.
     */
    public static class RequestTask implements Runnable {

        public String url;
        public Activity activity;
        // Copies of the shared fields, so a request started later cannot change this one.
        public final String path = FireTvRemote.path, body = FireTvRemote.body;
        public final boolean hasBody = FireTvRemote.hasBody, connecting = FireTvRemote.connecting,
                paired = FireTvRemote.paired, useSecure = FireTvRemote.useSecure;
        public RequestBody requestBody;

        public RequestTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            String scheme;

            // useSecure selects HTTPS on port 8080, otherwise plain HTTP on port 8009.
            if (!useSecure) {
                scheme = "http";
                url = scheme + "://" + AppState.ipAddress + ":8009" + path;
            } else {
                scheme = "https";
                url = scheme + "://" + AppState.ipAddress + ":8080" + path;
            }

            // When no branch below calls method, the builder keeps its default GET.
            Request.Builder builder = new Request.Builder();

            try {
                // Cases: connecting without body and not paired gives an empty POST with no
                // headers; a body while not connecting and not paired gives a JSON POST with the
                // API key; paired without body gives a GET with both headers; paired with a body
                // and not connecting gives a JSON POST with both headers.
                if (connecting && !hasBody && !paired) {
                    requestBody = RequestBody.create(null, new byte[0]);
                    builder.url(url);
                    builder.method("POST", requestBody);
                } else if (!paired && hasBody && !connecting) {
                    requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
                    builder.url(url);
                    builder.addHeader("x-api-key", "0987654321");
                    builder.method("POST", requestBody);
                }

                if (paired && !hasBody) {
                    builder.url(url);
                    builder.addHeader("x-api-key", "0987654321");
                    builder.addHeader("x-client-token", clientToken);
                }

                if (paired && hasBody && !connecting) {
                    requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
                    builder.url(url);
                    builder.addHeader("x-api-key", "0987654321");
                    builder.addHeader("x-client-token", clientToken);
                    builder.method("POST", requestBody);
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }

            // Any other flag combination leaves the builder without a URL, so build throws
            // IllegalStateException, which this catch prints.
            try {
                httpClient.newCall(builder.build()).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        call.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Rebuilds AppState.apps from the last cached app list before handling
                        // this reply; an empty cache fails to parse and leaves both lists empty.
                        String jsonChannel = PrefsHolder.prefs.getString("channelResponse", "");

                        parseApps(jsonChannel);

                        // In the PIN screen the body is not read; a 200 triggers loadApps before
                        // the PIN entry screen opens.
                        if (AppState.screenState.equals("ShowPin")) {
                            if (response.code() == 200) {
                                loadApps(activity);
                            }
                            openScreen(activity, EnterPinActivity.class, true);

                            return;

                        } else if (AppState.screenState.equals("Connection")) {

                            lastResponse = new String(response.body().bytes());
                            return;
                        }
                        lastResponse = new String(response.body().bytes());

                        // Only replies longer than 40 characters are cached as "channelResponse"
                        // and parsed as the app list; commit writes synchronously on this callback
                        // thread.
                        if (lastResponse.length() > 40) {

                            PrefsHolder.prefsEditor = PrefsHolder.prefs.edit();
                            PrefsHolder.prefsEditor.putString("channelResponse", lastResponse);
                            PrefsHolder.prefsEditor.commit();

                            parseApps(lastResponse);
                        }
                        final int stcode = response.code();
                        response.body().close();

                        // Split on every colon, e.g. {"description":"OK"} gives two parts, the
                        // second being "OK" in quotes plus }, which PinResponseTask cuts to OK
                        // with substring(1, length - 2).
                        String[] apr = new String[0];
                        if (!lastResponse.equals("")) {
                            apr = lastResponse.split(":");
                        }
                        final String[] ap1 = apr;
                        final Response finalResponse = response;
                        final String lastResponseFinal = lastResponse;
                        // The body is already closed here, but the status code on the Response
                        // stays readable.
                        activity.runOnUiThread(new PinResponseTask(activity,lastResponseFinal,stcode,ap1,finalResponse));

                        // A 200 after the PIN-verify follow-up, while path is "/v1/FireTV", makes
                        // loadApps request the app list.
                        if (stcode == 200) {
                            loadApps(activity);
                        }
                    }
                });
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Runs on the UI thread and acts on a PIN reply: reopens pairing after the PIN display, stores
     * the token after verification, or returns to pairing after an unauthorized 403.
     */
    public static class PinResponseTask implements Runnable {

        public Activity activity;
        public int statusCode;
        public String[] bodyParts;
        public Response response;

        public PinResponseTask(Activity activity, String lastResponse, int stcode, String[] ap1, Response finalResponse) {

            statusCode=stcode;
            bodyParts = ap1;
            this.response = finalResponse;
            this.activity=activity;
        }
        @Override
        public void run() {
            String code403 = "Request unauthorized";

            // path is the shared field as it is when this runs, not the copy held by the
            // RequestTask that got the reply.
            if (statusCode == 200 && path.equals("/v1/FireTV/pin/display")) {
                openScreen(activity, PairedWithFireActivity.class, true);
                Toast.makeText(activity, "Please Reenter 4 digit pin", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any 2xx from the verify step counts as success; bodyParts[1] must exist, as it does
            // for a single key:value JSON body.
            if (200 <= response.code() && 299 >= response.code() && (path.equals("/v1/FireTV/pin/verify"))) {

                // Strip the surrounding quote and trailing characters from the token value.
                clientToken = bodyParts[1].substring(1, bodyParts[1].length() - 2);

                // Removes at most one entry for this address; the break right after remove ends
                // the loop before the iterator can throw ConcurrentModificationException.
                if (!tokens.isEmpty()) {
                    for (String tk : tokens) {
                        if (tk.contains(AppState.ipAddress)) {
                            tokens.remove(tk);
                            break;
                        }
                    }
                }
                tokens.add(AppState.ipAddress + ":" + clientToken);

                // The current address is saved too, so the device can be found again on a later
                // start.
                PrefsHolder.prefsEditor = PrefsHolder.prefs.edit();
                PrefsHolder.prefsEditor.putStringSet("firetvTokens", tokens);
                PrefsHolder.prefsEditor.putString("ipAddress", AppState.ipAddress);
                PrefsHolder.prefsEditor.commit();

                // Sets up a paired GET over HTTPS to /v1/FireTV; its 200 reply leads the callback
                // to loadApps.
                path = "/v1/FireTV";
                body = null;
                hasBody = false;
                paired = true;
                useSecure = true;

                requestBody = RequestBody.create(null, new byte[0]);
                worker = new Thread(new FireTvRemote.RequestTask(activity));
                worker.start();

                // Finishes the existing remote screen once before a new one is opened below, and
                // clears the flag so this happens only once.
                if (AppState.returnToRemote) {
                    if (RemoteMainActivity.activeInstance != null) {
                        AppState.returnToRemote = false;
                        RemoteMainActivity.activeInstance.finish();
                    }
                }

                openScreen(activity, RemoteMainActivity.class, true);

            } else if (statusCode == 403 && bodyParts.length > 1) {
           // Same quote-stripping as the verify branch; the length check keeps bodyParts[1] from
           // being out of range.
           if (!bodyParts[1].isEmpty() &&
           bodyParts[1].substring(1, bodyParts[1].length() - 2).contains(code403)) {
                paired = false;
                openScreen(activity, PairedWithFireActivity.class, false);

                Toast.makeText(activity, "Network connection error or enter incorrect pin", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
    /**
     * Replaces both app lists with new lists before parsing, so a bad or empty string leaves them
     * empty.
     */
    public static void parseApps(String response) {

        // Each list gets its own Profile objects with equal values, so changing one list or its
        // entries does not change the other.
        AppState.apps = new ArrayList<>();
        AppState.appsCopy = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String appId = jsonObject.getString("appId");
                String name = jsonObject.getString("name");
                String image = jsonObject.getString("iconArtSmallUri");
                boolean installed = jsonObject.getBoolean("isInstalled");
                AppState.apps.add(new Profile(appId, name, image,"", installed, false));
                AppState.appsCopy.add(new Profile(appId, name, image, "",installed, false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one shell command line; with extrat an interstitial is shown with no screen to open
     * afterward.
     */
    public static void writeCommand(Activity activity, String command,boolean extrat) {

        commandBuffer.append(command);
        commandBuffer.append("\n");
        shell.write(commandBuffer.toString());
        commandBuffer.setLength(0);
        if(extrat) {
            AdDisplayHelper.showInterstitialThenOpen(activity, null, false);
        }
    }

    /**
     * Maps a button name to an action; names with no case do nothing.
     */
    @SuppressLint("WrongConstant")
    public static void handleKey(Activity activity, String name) {

        switch (name) {

            case "Up":
                sendCommand("/v1/FireTV?action=dpad_up");
                break;
            case "Down":
                sendCommand("/v1/FireTV?action=dpad_down");
                break;
            case "Left":
                sendCommand("/v1/FireTV?action=dpad_left");
                break;
            case "Right":
                sendCommand("/v1/FireTV?action=dpad_right");
                break;
            case "OK":
                sendCommand("/v1/FireTV?action=select");
                break;
            case "Star":
                sendCommand("/v1/FireTV?action=menu");
                break;
            case "Home":
                sendCommand("/v1/FireTV?action=home");
                break;
            case "Back":
                sendCommand("/v1/FireTV?action=back");
                break;
            case "Power":
                sendCommand("/v1/FireTV?action=sleep");
                break;
            case "Next":
                sendKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case "Play":
                sendCommand("/v1/media?action=play");
                break;
            case "Prev":
                sendKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case "Stop":
                sendKeyEvent(KeyEvent.KEYCODE_MEDIA_STOP);
                break;
            case "Forward":
                // With legacyScan the shell key event is used; otherwise a 10-second forward scan
                // is sent as JSON over HTTPS.
                if (AppState.legacyScan) {
                    sendKeyEvent(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
                    break;
                }
                path = "/v1/media?action=scan";
                body="{ \"speed\":1,\"keyAction\":{\"keyActionType\":\"keyDown\"},\"durationInSeconds\":10,\"direction\":\"forward\"}";
                hasBody = true;
                useSecure = true;
                connecting=false;
                // connecting is false and hasBody true, so the task sends a JSON POST: with both
                // headers when paired, with the API key only when not.
                worker = new Thread(new FireTvRemote.RequestTask(activity));
                worker.start();
                break;
            case "Rewind":
                if (AppState.legacyScan) {
                    sendKeyEvent(KeyEvent.KEYCODE_MEDIA_REWIND);
                    break;
                }

                path = "/v1/media?action=scan";
                // Same scan request as Forward, with direction "back".
                body="{\n \"speed\":1,\"keyAction\":{\n\"keyActionType\":\"keyDown\"\n},\"durationInSeconds\":10,\"direction\":\"back\"\n}";
                hasBody = true;
                useSecure = true;
                connecting=false;
                worker = new Thread(new FireTvRemote.RequestTask(activity));
                worker.start();

                break;
            case "VolUp":
                sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                break;
            case "VolDown":
                sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                break;
            // The search key event is sent before the keyboard screen opens in "Search" mode.
            case "Search":
                AppState.keyboardMode = "Search";
                sendKeyEvent(KeyEvent.KEYCODE_SEARCH);
                AdDisplayHelper.showInterstitialThenOpen(activity, new Intent(activity, KeyboardActivity.class), false);
                break;
            case "Keyboard":
                AppState.keyboardMode = "Keyboard";
                AdDisplayHelper.showInterstitialThenOpen(activity, new Intent(activity, KeyboardActivity.class), false);
                break;
            case "BackSpace":
                sendCommand("/v1/FireTV?action=backspace");
                break;
        }
    }
    /**
     * Injects one key through the shell's input command, e.g. KEYCODE_VOLUME_UP (24) becomes
     * "input keyevent 24" followed by a newline.
     */
    public static void sendKeyEvent(int event) {
        commandBuffer.append("input keyevent ");
        commandBuffer.append(event);
        commandBuffer.append("\n");
        shell.write(commandBuffer.toString());
        commandBuffer.setLength(0);
    }
}
