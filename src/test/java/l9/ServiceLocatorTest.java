/*
 * Checks that ServiceLocator.get reads a BillingState from the Gson JSON
 * UsageCounter.saveStateJson stores: null before any save, then the saved id and premium flag.
 */
package l9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.BillingState;
import usage.UsageCounter;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void getGivesTheStoredUserOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ServiceLocator.get(context, BillingState.class));

        BillingState user = new BillingState();
        user.id = 7L;
        user.isPremium = true;
        new UsageCounter(context).saveStateJson(new Gson().toJson(user));

        BillingState stored = (BillingState) ServiceLocator.get(context, BillingState.class);
        // id is a Long, so it is compared against a boxed value.
        assertEquals(Long.valueOf(7L), stored.id);
        assertTrue(stored.isPremium);
    }
}
