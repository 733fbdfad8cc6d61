/*
 * Checks that loading an interstitial under Robolectric, where the expected outcome is a "No fill"
 * failure, leaves the manager with no ad and logs a load-failure event under the tracker's tag.
 */
package app.ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.analytics.Tracker;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void loadAdEndsWithNoAdAndLogsTheFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.loadAd(activity);
        assertNull(manager.interstitialAd);
        boolean logged = false;
        // One matching line among all those under Tracker.TAG is enough; it must name the failure
        // event and carry the "No fill" reason.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            logged |= item.msg.startsWith("event_ad_interstitial_load_failed") && item.msg.contains("No fill");
        }
        assertTrue(logged);
    }
}
