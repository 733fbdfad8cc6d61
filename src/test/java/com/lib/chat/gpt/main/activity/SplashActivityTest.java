/*
 * Drives the app from its launcher screen through StartApp's launch, run and settle helpers and
 * checks where each start ends up. On a first start the splash shows the version, opens onboarding
 * after its delay, and onboarding's continue button records the flag and opens
 * SubscriptionActivity with openDashboard. A later start then goes straight to that paywall, a
 * paid user who has seen onboarding ends on DashboardActivity, and back on the splash kills the
 * process. setUp and tearDown reset the PremiumManager and AppDatabase singletons, so no test sees
 * another's state.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.app.ai.essay.writer.R;
import com.billing.activity.SubscriptionActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import app.dao.AppDatabase;
import premium.PremiumManager;
import standin.PlayStoreBillingClient;
import standin.ShadowBillingClientBuilder;
import start.StartApp;
import usage.UsageCounter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // Drops any PremiumManager an earlier test set up, together with its billing client and
        // the purchases added to it.
        PremiumManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // The private static singleton field is reached by reflection and cleared, so the next
        // test opens its own database.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The database is fetched and closed before the field is nulled, because after clearing,
        // getInstance would no longer return the one this test used.
        AppDatabase.getInstance(app).close();
        field.set(null, null);
    }

    @Test
    public void firstStartShowsTheVersionThenOnboardingWhoseContinueOpensThePaywall() throws Exception {
        Activity splash = StartApp.launch();
        assertEquals("Version :- 1.0", ((TextView) splash.findViewById(R.id.txtVersion)).getText().toString());
        // 2900 ms is 29 of StartApp's 100 ms steps; no screen may be started yet, so the splash
        // waits at least that long.
        StartApp.run(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // settle keeps stepping 100 ms at a time until the splash starts the next screen, then
        // opens it.
        Activity onBoarding = StartApp.settle(splash);
        assertTrue(onBoarding instanceof OnBoardingActivity);
        // Exact equality, so the intent must carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, onBoarding.getIntent().getFlags());
        assertTrue(splash.isFinishing());
        onBoarding.findViewById(R.id.btnOnBoardingContinue).performClick();
        // The click must store the onboarding flag in UsageCounter's shared preferences before the
        // paywall opens.
        assertTrue(new UsageCounter(app).sharedPreferences.getBoolean("is_on_boarding_shown", false));
        Intent paywall = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("openDashboard", false));
        assertTrue(onBoarding.isFinishing());

        // A second start, now with the flag stored, skips onboarding and lands on the paywall with
        // the same extra.
        Activity next = StartApp.settle(StartApp.launch());
        assertTrue(next instanceof SubscriptionActivity);
        assertTrue(next.getIntent().getBooleanExtra("openDashboard", false));
    }

    @Test
    public void aPaidUserStartsOnTheDashboard() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        new UsageCounter(app).editor.putBoolean("is_on_boarding_shown", true).commit();
        PremiumManager.getInstance().startConnection(app);
        ((PlayStoreBillingClient) PremiumManager.getInstance().billingClient).addPurchase("subs", new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"monthly_subscription\",\"purchaseToken\":\"t-1\",\"purchaseState\":1}", "sig"));
        // The end screen of this first start is not checked; only the next start, after this one
        // has run its work, must reach the dashboard.
        StartApp.settle(StartApp.launch());

        assertTrue(StartApp.settle(StartApp.launch()) instanceof DashboardActivity);
    }

    @Test
    public void backOnTheSplashEndsTheApp() throws Exception {
        StartApp.launch().onBackPressed();
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
