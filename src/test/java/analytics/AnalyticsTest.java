/*
 * Checks, under Robolectric, how Analytics.launchActivity starts the next screen and closes the
 * caller. With both flags true the intent starts for a result with request code 1001 and the
 * caller finishes. With both false it is a plain start and the caller stays open. A null intent
 * with both flags true starts nothing but sets RESULT_OK and finishes.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void launchStartsTheIntentAndFinishesWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = new Intent(Intent.ACTION_VIEW);
        // The started intent must be the same one passed in, and it must carry request code 1001.
        Analytics.launchActivity(activity, next, true, true);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(next, started.intent);
        assertTrue(activity.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh activity is used so the first one's started intent and finishing state can't
        // affect these checks.
        Analytics.launchActivity(other, next, false, false);
        assertEquals(next, shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }

    @Test
    public void noNextScreenButAResultExpectedSetsResultOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No intent to start, so only the result code and the finishing state are left to check.
        Analytics.launchActivity(activity, null, true, true);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
