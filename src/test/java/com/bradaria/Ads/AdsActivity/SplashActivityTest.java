package com.bradaria.Ads.AdsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bradaria.Activity.MainActivity;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Resolved against the working directory; the first test expects the saved config to equal
     * this file's text exactly.
     */
    private static final Path CONFIG = Paths.get("stubs/configserver/config.json");

    /**
     * Runs after every test, so the server is down when the next test begins; the saved-config
     * test relies on this because it never starts the server.
     */
    @After
    public void stopServer() {
        ConfigServer.stop();
    }

    /** Runs the splash for up to 25 s of app time; returns the screen it starts, or null. */
    private Intent runSplash() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 250 slices of 100 ms app time make up the 25 s; the 5 ms real sleep in each slice gives
        // background threads time to answer.
        for (int t = 0; t < 25000; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AdsData", 0);
    }

    @Test
    public void fetchesSavesAndMovesToTheScreenTheConfigChooses() throws Exception {
        ConfigServer.start();
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
        assertEquals(new String(Files.readAllBytes(CONFIG)), saved().getString("APIResponce", null));
    }

    @Test
    public void withTheServerDownTheSavedConfigIsUsed() throws Exception {
        // commit() writes before the splash starts, so the splash can already read the saved copy.
        saved().edit().putString("APIResponce", new String(Files.readAllBytes(CONFIG))).commit();
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void anUnparsableBodyLeavesTheSavedCopyAndTheSplashGoesOnWithIt() throws Exception {
        File bad = File.createTempFile("config", ".json");
        bad.deleteOnExit();
        Files.write(bad.toPath(), "not json".getBytes());
        String config = new String(Files.readAllBytes(CONFIG));
        saved().edit().putString("APIResponce", config).commit();
        ConfigServer.start(bad.toPath());
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
        assertEquals(config, saved().getString("APIResponce", null));
    }
}
