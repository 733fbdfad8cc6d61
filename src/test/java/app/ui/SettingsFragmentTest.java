/*
 * Opens the dashboard's settings tab and checks the intent started by each row: the store page for
 * rating, the share and mail choosers, the subscriptions page and the privacy policy. chosen
 * unwraps an ACTION_CHOOSER intent to the target it carries, so assertions look at what the user
 * would pick from.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Looper;

import com.app.ai.essay.writer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import premium.PremiumManager;
import standin.ShadowBillingClientBuilder;

/**
 * As in the other dashboard tests, ShadowBillingClientBuilder replaces the billing client builder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")
public class SettingsFragmentTest {

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the target intent the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowsOpenTheStoreTheShareAndMailChoosersThePolicyAndTheSubscriptions() {
        // Clears the shared PremiumManager singleton so the dashboard starts with a fresh one.
        PremiumManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.navSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // home shows first; go to the settings tab
        ((BottomNavigationView) dashboard.findViewById(R.id.bnvDashboard)).setSelectedItemId(R.id.navSetting);
        shadowOf(Looper.getMainLooper()).idle();

        // rate: a toast while no store app is installed, the store page once there is one
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent no activity handles throws
        // ActivityNotFoundException, and the row answers with this toast.
        dashboard.findViewById(R.id.llRateApp).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // A store activity with a default-category VIEW filter for the market scheme lets the same
        // intent resolve on the second click.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "Store"), market);
        dashboard.findViewById(R.id.llRateApp).performClick();
        // The market URI carries this app's package id.
        assertEquals(Uri.parse("market://details?id=com.app.ai.essay.writer"), shadowOf(dashboard).getNextStartedActivity().getData());
        // Switched back off so the rows below need no matching activity.
        shadowOf(app).checkActivities(false);

        dashboard.findViewById(R.id.llShareApp).performClick();
        // The share row sends the store listing link as plain EXTRA_TEXT inside a chooser.
        assertEquals("https://play.google.com/store/apps/details?id=com.app.ai.essay.writer",
                chosen(shadowOf(dashboard).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

        dashboard.findViewById(R.id.llContactUs).performClick();
        // The contact row addresses the mail to the support_mail_id string.
        assertEquals(app.getString(R.string.support_mail_id),
                chosen(shadowOf(dashboard).getNextStartedActivity()).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        dashboard.findViewById(R.id.llManageSub).performClick();
        // Only the prefix is checked, so anything appended to the subscriptions URL is allowed.
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/account/subscriptions"));

        // the policy opens through the navigation helper, which also closes the dashboard (as written)
        dashboard.findViewById(R.id.llPrivacyPolicy).performClick();
        // The policy address comes from the privacy_policy_url resource.
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(dashboard).getNextStartedActivity().getDataString());
        assertTrue(dashboard.isFinishing());
    }
}
