/*
 * Checks the AsyncTask helpers ProductFetcher, PurchaseSyncer and HistoryHelper against
 * AppDatabase and the BillingState copy that ServiceLocator reads. The user and plan helpers
 * report through callbacks that append to got; run waits for a task's background part, then idles
 * the main looper so the posted callback runs, and returns the newest reported value. setUp fixes
 * the device id and a config with 3 free messages and 100 plan credits; tearDown closes and clears
 * the database singleton.
 */
package j3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.AppDatabase;
import billing.BillingState;
import billing.CountLimit;
import entity.HistoryEntry;
import l9.ServiceLocator;
import usage.UsageCounter;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {
    private Application app;
    /**
     * Shared by both callbacks and never cleared within a test, so it holds every value reported
     * so far, in order.
     */
    private final List<Object> got = new ArrayList<>();
    private ProductFetcher users;
    private PurchaseSyncer plans;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fixed ANDROID_ID, which a fetched user carries back as deviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // plan_credit_count 100 is the credit a newly synced plan starts with, as checked further
        // down.
        new UsageCounter(app).loadConfig("{\"default_msg_count\": 3, \"plan_credit_count\": 100}");
        users = new ProductFetcher(app, (id, user) -> got.add(user));
        plans = new PurchaseSyncer(app, (id, plan) -> got.add(plan));
    }

    @After
    public void tearDown() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase.getInstance(app).close();
        field.set(null, null);
    }

    /**
     * get blocks until the background work ends; idle then runs the result callback queued on the
     * main thread.
     */
    private Object run(AsyncTask<Void, Void, ?> task) throws Exception {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the last value any callback reported, so a callback called with null yields null
        // even when got already holds earlier values.
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    private BillingState stored() {
        return (BillingState) ServiceLocator.get(app, BillingState.class);
    }

    private static Purchase purchase(String orderId, int state) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"monthly_subscription\",\"purchaseToken\":\"t-"
                + orderId + "\",\"purchaseState\":" + state + "}", "sig");
    }

    @Test
    public void productFetchTaskCreatesTheDeviceRowOnceAndClearsPremiumWhenAsked() throws Exception {
        // The first fetch creates the row for this device with isPremium false.
        BillingState user = (BillingState) run(users.new ProductFetchTask(false, false).execute());
        assertEquals("device-1", user.deviceId);
        assertFalse(user.isPremium);
        assertEquals(user.id, stored().id);
        // A second fetch returns the same id, so no duplicate row is made.
        assertEquals(user.id, ((BillingState) run(users.new ProductFetchTask(false, false).execute())).id);

        // With the second flag set the first decides isPremium: true,true turns it on and
        // false,true turns it off, in the database and in the stored copy.
        assertTrue(((BillingState) run(users.new ProductFetchTask(true, true).execute())).isPremium);
        assertFalse(((BillingState) run(users.new ProductFetchTask(false, true).execute())).isPremium);
        assertFalse(stored().isPremium);
        assertEquals(user.id, ((BillingState) run(users.new FetchTask().execute())).id);
    }

    @Test
    public void purchaseSyncAddsPlansAndChatSyncExpiresThem() throws Exception {
        long userId = ((BillingState) run(users.new ProductFetchTask(false, false).execute())).id;

        // got already holds the user from above, so null here means the sync reported a null plan
        // for a purchase in state 4, and premium stays off.
        assertNull(run(plans.new PurchaseSync(Arrays.asList(purchase("GPA.1", 4)), "subs", userId, false).execute()));
        assertFalse(stored().isPremium);

        // Both orders are in state 1; the plan reported is GPA.2, the last in the list, starting
        // with the 100 credits from the config.
        CountLimit plan = (CountLimit) run(plans.new PurchaseSync(
                Arrays.asList(purchase("GPA.1", 1), purchase("GPA.2", 1)), "subs", userId, false).execute());
        assertEquals("GPA.2", plan.orderId);
        assertEquals(100, plan.availableCredit);
        assertTrue(stored().isPremium);

        // Sets the plan's credit to 7, which SubsSync then reads back for the user.
        run(plans.new SyncTask(false, 7, plan.id).execute());
        assertEquals(7, ((CountLimit) run(plans.new SubsSync(userId).execute())).availableCredit);

        // A ChatSync for "inapp" leaves the subscription and premium untouched; for "subs" it
        // expires the plan, zeroes its credit and clears premium.
        run(plans.new ChatSync(true, 0, userId, "inapp").execute());
        assertTrue(stored().isPremium);
        plan = (CountLimit) run(plans.new ChatSync(true, 0, userId, "subs").execute());
        assertTrue(plan.isPlanExpired);
        assertEquals(0, plan.availableCredit);
        assertFalse(stored().isPremium);
    }

    @Test
    public void historySaveTaskSavesARowAndLoadHistoryTaskReturnsAll() throws Exception {
        List<List<HistoryEntry>> lists = new ArrayList<>();
        // Reports go to lists, not got; each of the two saves and the load adds one list, so index
        // 2 is the load's result.
        HistoryHelper history = new HistoryHelper(app, (id, items) -> lists.add(items));
        run(history.new SaveTask(3, "Subject", "Result", 1L).execute());
        run(history.new SaveTask(5, "Other", "Text", 1L).execute());
        run(history.new LoadHistoryTask().execute());

        List<HistoryEntry> all = lists.get(2);
        assertEquals(2, all.size());
        // Rows come back in save order, the first save with type 3 and its result text.
        assertEquals("Result", all.get(0).msgResult);
        assertEquals(3, all.get(0).type);
        assertNotNull(all.get(1).createdTime);
    }
}
