/*
 * Robolectric tests of the ad setup driven by a server config. The helpers build a config JSON and
 * load it the way the splash does. The tests then check the interstitial fallback across ad
 * networks, and the rotation and fallback tables read from flags. The ad classes keep static
 * state, so the @Before step empties the fallback lists and resets the rotation counters before
 * each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /** A config as the server sends it: {"Flags": {key: {"value": v}}}. */
    public static JSONObject response(Object... keyValues) throws Exception {
        // For example, response("a", 1, "b", "x") gives {"Flags": {"a": {"value": 1}, "b":
        // {"value": "x"}}}. Arguments must come in key/value pairs, with each key a String.
        JSONObject flags = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            flags.put((String) keyValues[i], new JSONObject().put("value", keyValues[i + 1]));
        }
        return new JSONObject().put("Flags", flags);
    }

    /** Loads a config as the splash does. */
    public static void load(JSONObject response) {
        AdConfig.parseFlags(response);
        AdConfig.initializeAds(RuntimeEnvironment.getApplication(), response, false);
    }

    static void config(Object... keyValues) throws Exception {
        load(response(keyValues));
    }

    @Before
    public void reset() {
        // Static lists filled by an earlier test would otherwise carry fallbacks into this one.
        for (java.util.List<?> l : Arrays.asList(AdPlacementResolver.interstitialFails,
                AdPlacementResolver.interstitialRecheckFails, AdPlacementResolver.nativeFails)) {
            l.clear();
        }
        AdCounters.adSequenceIndex = 0;
        AdCounters.extraInterstitialIndex = 0;
    }

    @Test
    public void interstitialFallsBackAcrossNetworksThenTheScreenMovesOn() throws Exception {
        // Only "g" is in the rotation. The failure rule maps g to f and the recheck rule maps f to
        // u, so the chain walks g, f, then u.
        config("show_extra_interstitial_priority", 1, "ads_sequence", "g",
                "is_interstitial_fail", "g:f", "is_interstitial_fail_recheck", "f:u");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = new Intent(screen, Activity.class);

        AdDisplayHelper.showInterstitialThenOpen(screen, next, true);
        // every network answers later, never from inside the load call
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Running the queued main-thread work lets the networks answer. Only after this do the
        // final source code, the started screen and the finishing activity show up.
        shadowOf(Looper.getMainLooper()).idle();
        // AdMob, then its fallback Facebook, then the recheck fallback Unity were asked
        assertEquals("u", app.ads3.ResultFallbackStore.adSourceCode);
        assertEquals(next, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void configDrivesRotationFallbacksAndEveryNameAFlagIsReadUnder() throws Exception {
        // "bad" has no colon, so only g:f and f:a enter nativeFails, which is why its size is 2.
        config("ads_sequence", "g,f,a", "is_native_fail", "g:f,f:a,bad", "reward_ad_repeat_show_time_min", 5,
                "Ads_BG_Color", "#101010");

        // The rotation wraps around: the fourth call, after g, f and a, returns g again.
        assertEquals(Arrays.asList("g", "f", "a", "g"), Arrays.asList(AdCounters.nextAdSequenceId(),
                AdCounters.nextAdSequenceId(), AdCounters.nextAdSequenceId(), AdCounters.nextAdSequenceId()));
        assertEquals("a", AdPlacementResolver.getNativeFail("f"));
        // "a" has no fallback entry, so the lookup returns "0".
        assertEquals("0", AdPlacementResolver.getNativeFail("a"));
        assertEquals(2, AdPlacementResolver.nativeFails.size());
        assertEquals(Integer.valueOf(5), AdConfig.getConfig().rewardMinutes);
        assertEquals("#101010", AdConfig.getConfig().bannerBackgroundColor);
    }
}
