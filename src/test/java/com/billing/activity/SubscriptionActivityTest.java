/*
 * Tests the paywall reached from the premium button. FetchPlansActivity loads the store's products
 * and starts SubscriptionActivity, whose plan list, order, selection and buttons are checked.
 * setUp loads the bundled config into UsageCounter and creates this device's unpaid user row
 * through ProductFetcher, and tearDown resets the AppDatabase singleton. The billing client comes
 * from the shadowed builder as a PlayStoreBillingClient, so a test can add an owned purchase
 * before the paywall opens. storedUser reads the current user through ServiceLocator to check
 * premium status.
 */
package com.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.app.ai.essay.writer.R;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.dao.AppDatabase;
import billing.BillingState;
import j3.ProductFetcher;
import l9.ServiceLocator;
import model.Plan;
import premium.PremiumManager;
import standin.PlayStoreBillingClient;
import standin.ShadowBillingClientBuilder;
import usage.UsageCounter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class SubscriptionActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh PremiumManager, so plans fetched in one test are not reused in the next.
        PremiumManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, matching the device the user row is created for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // what the splash does first: the bundled config and this device's (unpaid) user row
        try (InputStream in = app.getAssets().open(app.getString(R.string.common_key_of_firebase_remote_config) + ".json")) {
            // The asset file is named by that config-key string plus ".json". A \A delimiter makes
            // next() return the whole stream as one string.
            new UsageCounter(app).loadConfig(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // get() blocks until the task finishes, so the user row exists before any test runs. The
        // listener does nothing.
        new ProductFetcher(app, (id, user) -> { }).new ProductFetchTask(false, false).execute().get();
    }

    @After
    public void tearDown() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase.getInstance(app).close();
        field.set(null, null);
    }

    /**
     * Up to 500 rounds of 10 ms, idling the main looper each time. It fails if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private BillingState storedUser() {
        // Returns the current stored BillingState. The cast is needed because get is not typed to
        // it.
        return (BillingState) ServiceLocator.get(app, BillingState.class);
    }

    /** The premium button's way in: FetchPlansActivity loads the store's products and opens the paywall. */
    private SubscriptionActivity openPaywall(boolean openDashboard) {
        FetchPlansActivity fetch = Robolectric.buildActivity(FetchPlansActivity.class).setup().get();
        // FetchPlansActivity starts the paywall and finishes during its own setup, so the intent
        // is read from its shadow.
        Intent next = shadowOf(fetch).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(fetch.isFinishing());
        if (openDashboard) {
            // openDashboard marks a paywall opened from the splash, whose close button then goes
            // to the dashboard.
            next.putExtra("openDashboard", true);
        }
        return Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
    }

    @Test
    public void paywallListsTheStorePlansWithPricesAndSelectsTheFirst() {
        SubscriptionActivity paywall = openPaywall(false);

        // annual and lifetime in the configured order; weekly built but hidden; monthly never listed
        assertEquals(3, paywall.plans.size());
        assertEquals("annual_subscription", paywall.plans.get(0).productId);
        // details joins the plan title, the store's price and, for a subscription, its period. The
        // lifetime plan reads "Purchase Lifetime" with no period.
        assertEquals("Yearly - $29.99/year", paywall.plans.get(0).details);
        assertEquals("Purchase Lifetime - $49.99", paywall.plans.get(1).details);
        assertFalse(paywall.plans.get(2).visible);
        // The first plan in order starts selected.
        assertEquals(paywall.plans.get(0), paywall.selectedPlan);
        // The row is taken from the layout manager, so it exists only because setup laid the list
        // out.
        View firstRow = paywall.plansRecycler.getLayoutManager().findViewByPosition(0);
        assertEquals("Yearly", ((TextView) firstRow.findViewById(R.id.txtPlanTitle)).getText().toString());
        // The button reads "Continue" and is visible once a plan is selected.
        assertEquals("Continue", paywall.subscribeButton.getText().toString());
        assertEquals(View.VISIBLE, paywall.subscribeButton.getVisibility());
    }

    @Test
    public void theConfiguredOrderDecidesTheFirstPlan() {
        // Orders Lifetime at 1 and Yearly at 2, so lifetime_subscription comes first and is
        // selected, and annual moves to index 1.
        new UsageCounter(app).loadConfig("{\"plan_credit_count\": 100, \"app_ai_essay_plans_ordering\": ["
                + "{\"plan_title\": \"Lifetime\", \"plan_order\": 1}, {\"plan_title\": \"Yearly\", \"plan_order\": 2}]}");

        SubscriptionActivity paywall = openPaywall(false);

        assertEquals("lifetime_subscription", paywall.selectedPlan.productId);
        assertEquals("annual_subscription", paywall.plans.get(1).productId);
    }

    @Test
    public void continueStartsThePurchaseAndTheCancelledFlowLeavesTheUserUnpaid() {
        SubscriptionActivity paywall = openPaywall(false);
        // Drops earlier logs so only this click's analytics events are searched.
        ShadowLog.clear();

        paywall.subscribeButton.performClick();
        // Idling the main looper lets the purchase flow's result arrive before the log and stored
        // user are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The failed purchase is logged as event_app_billing_purchase_failed with value=1, the
        // paywall stays open and the stored user stays unpaid.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.startsWith("event_app_billing_purchase_failed value=1 ")));
        assertFalse(paywall.isFinishing());
        assertFalse(storedUser().isPremium);
    }

    @Test
    public void continueWithNoPlanAsksToCheckOne() {
        // the store answered with no products
        PremiumManager.getInstance().plans = new ArrayList<>();
        // With no plans or products the paywall lists nothing; it is started directly, without
        // FetchPlansActivity.
        PremiumManager.getInstance().inAppProducts = new ArrayList<>();
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        // With no plan selected, Continue shows this toast.
        paywall.subscribeButton.performClick();

        assertEquals("Please check at least one plan to buy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFromTheSplashOpensTheDashboard() {
        SubscriptionActivity paywall = openPaywall(true);

        // From the splash, closing opens the dashboard and finishes the paywall.
        paywall.closeButton.performClick();

        assertEquals(DashboardActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void anOwnedSubscriptionMakesTheUserPremiumAndSelectsItsPlan() throws Exception {
        // startConnection creates the billing client, which this test casts to
        // PlayStoreBillingClient to add an owned annual subscription under "subs" before the
        // paywall opens.
        PremiumManager.getInstance().startConnection(app);
        ((PlayStoreBillingClient) PremiumManager.getInstance().billingClient).addPurchase("subs", new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"annual_subscription\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "sig"));

        SubscriptionActivity paywall = openPaywall(false);
        // countLimit becomes non-null once the owned purchase has been processed, so the test
        // waits for it before reading the stored user.
        await(() -> paywall.countLimit != null);

        assertTrue(storedUser().isPremium);
        Plan annual = paywall.plans.get(0);
        assertEquals("annual_subscription", annual.productId);
        // The owned plan is the one selected, and it is not expired.
        assertTrue(annual.selected);
        assertFalse(annual.expired);
    }
}
