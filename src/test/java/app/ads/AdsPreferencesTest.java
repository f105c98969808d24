package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsPreferencesTest {
    @Test
    public void savedAdSettingsAreReadBackFromTheAdsDataFile() {
        Context context = RuntimeEnvironment.getApplication();
        AdsPreferences.putString(context, "APIResponce", "{\"ads\":1}");
        AdsPreferences.putBoolean(context, "showGuide", true);
        assertEquals("{\"ads\":1}", AdsPreferences.getString(context, "APIResponce", "0"));
        assertTrue(AdsPreferences.getBoolean(context, "showGuide", false));
        assertEquals("{\"ads\":1}", context.getSharedPreferences("AdsData", 0).getString("APIResponce", null));
    }
}
