/*
 * Runs the launch screen. It shows the app version, starts ad loading, loads usage config from a
 * bundled JSON asset and fetches remote config with that same JSON as the default. When billing is
 * ready, onStart fetches "inapp" products and syncs "inapp" purchases. An "inapp" product result
 * chains a "subs" fetch, and an empty "inapp" purchase sync chains a "subs" sync. Once products of
 * another type arrive, navigateNext waits 3 seconds and then opens onboarding, the paywall or the
 * dashboard, based on the onboarding flag, the premium_available resource and subscription. The
 * callbacks coordinate through productType, subscription, handler and nextIntent.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import b9.RemoteConfigListener;

import com.android.billingclient.api.Purchase;
import com.app.ai.essay.writer.R;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;

import analytics.Analytics;

import com.google.android.gms.tasks.Tasks;

import premium.PremiumManager;
import premium.PurchaseCallback;

import app.ui.BaseActivity;

import usage.UsageCounter;

import app.ads.InterstitialAdManager;

import ads.AdManager;

import j3.ProductFetcher;
import j3.PurchaseSyncer;

import billing.BillingState;
import billing.CountLimit;

import l9.ServiceLocator;

import q8.RemoteConfig;
import q8.RemoteConfigSetter;
import q8.RemoteConfigSettings;

import com.android.billingclient.api.ProductDetails;

import text.TextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity implements PurchaseCallback, ProductFetcher.ProductListener, PurchaseSyncer.PurchaseSyncListener, AdManager.AdListener {


    public static final int DEFAULT_VALUE = 0;
    /**
     * Last product type passed to onProductsLoaded, or empty until then. A value of "subs" lets
     * navigation go ahead without a known subscription and lets applySubscriptionStatus trigger
     * it.
     */
    public String productType;
    /**
     * Posts the delayed navigation run. It is set to null by the first run that proceeds and by
     * onDestroy, and navigateNext does nothing after that.
     */
    public Handler handler;
    public Activity activity;
    /**
     * Billing state set by applySubscriptionStatus, or loaded from ServiceLocator as a fallback.
     * Null means it is not known yet.
     */
    public BillingState subscription;
    public UsageCounter preferences;
    public ProductFetcher productFetcher;
    public PurchaseSyncer purchaseSyncer;
    /**
     * Destination picked by the navigation run. applySubscriptionStatus only navigates while this
     * is null.
     */
    public Intent nextIntent;
    public String unusedText;
    public AppCompatTextView splashText;
    public AppCompatTextView versionText;


    public SplashActivity() {
        // Both strings start empty rather than null, because the callbacks call productType.equals
        // directly.
        this.productType = "";
        this.nextIntent = null;
        this.unusedText = "";
    }

    @Override
    public void onBackPressed() {
        // Back presses go to ExitHelper.exitApp instead of the default handling.
        ExitHelper.exitApp();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.activity = this;
        this.nextIntent = null;
        InterstitialAdManager.getInstance().loadAd(this.activity);
        // This activity is the ad listener, but its ad callbacks are empty, so navigation does not
        // wait for ads.
        AdManager.getInstance().initialize(this.activity, this);
        Analytics.logEvent(0, "Premium Available :- " + getResources().getBoolean(R.bool.premium_available), "", "event_app_splash_shown");
        this.handler = new Handler();
        this.preferences = new UsageCounter(this.activity);
        this.productFetcher = new ProductFetcher(this.activity, this);
        this.purchaseSyncer = new PurchaseSyncer(this.activity, this);

        this.splashText = findViewById(R.id.txtSplashText);
        this.versionText = findViewById(R.id.txtVersion);
        this.versionText.setText(TextHelper.newBuilder("Version :- ").append(ServiceLocator.getAppVersion(this.activity)).toString());

        // The local user record is loaded first; onProductsLoaded arrives from the billing
        // fetches started in onStart.
        this.productFetcher.new ProductFetchTask(false, false).execute(new Void[0]);
        // The asset is named by the remote config key. readAssetJson returns null if it cannot be
        // read.
        this.preferences.loadConfig(readAssetJson(getResources().getString(R.string.common_key_of_firebase_remote_config)));
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder();
        // A fetch interval of 0 is set. The settings are applied by running RemoteConfigSetter on
        // the remote config's own executor.
        builder.setFetchInterval(0L);
        RemoteConfigSettings settings = builder.build();
        Tasks.call(remoteConfig.executor, new RemoteConfigSetter(remoteConfig, settings));

        HashMap<String, Object> defaults = new HashMap<>();
        // The bundled JSON is also registered as the in-app default under the same key, so a value
        // exists before a fetch succeeds.
        defaults.put(getResources().getString(R.string.common_key_of_firebase_remote_config), readAssetJson(getResources().getString(R.string.common_key_of_firebase_remote_config)));
        remoteConfig.setDefaults(defaults);
        // The listener is tied to this activity, so Play Services tasks drop it when the activity
        // stops.
        remoteConfig.fetch().addOnCompleteListener(this.activity, new RemoteConfigListener(this, remoteConfig));

        // An empty splash_text resource hides the view (GONE), so it takes no space.
        if (getResources().getString(R.string.splash_text).length() == 0) {
            this.splashText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPurchaseSyncResult(final List<Purchase> list, final String str) {
        Analytics.logEvent((long) list.size(), str, "", "event_app_splash_syncing_purchase_result");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback can come before applySubscriptionStatus has set the subscription, so the
                // stored one is loaded first.
                if (SplashActivity.this.subscription == null) {
                    SplashActivity.this.subscription = (BillingState) ServiceLocator.get(SplashActivity.this.preferences.getContext(), BillingState.class);
                }
                try {
                    // No purchases of this type: ChatSync is run with the subscription id. For
                    // "inapp" only, a "subs" sync follows, so the order is inapp then subs.
                    if (list.size() == 0) {
                        SplashActivity.this.purchaseSyncer.new ChatSync(true, 0, SplashActivity.this.subscription.id, str).execute(new Void[0]);
                        if (str.equals("inapp")) {
                            Analytics.logEvent(0, "subs", "", "event_app_splash_syncing_purchase_start");
                            PremiumManager.getInstance().syncPurchases(SplashActivity.this.activity, "subs", SplashActivity.this, SplashActivity.this);
                            return;
                        }
                        return;
                    }
                    // Found purchases go to PurchaseSync with their type and the subscription id.
                    SplashActivity.this.purchaseSyncer.new PurchaseSync(list, str, SplashActivity.this.subscription.id, false).execute(new Void[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void applyPurchaseState(long value, CountLimit countLimit) {
    }

    @Override
    public void applySubscriptionStatus(long value, BillingState billingState) {
        this.subscription = billingState;
        if (this.productType.equals("subs") && this.nextIntent == null) {
            navigateNext();
        }
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> list, String str) {
        Analytics.logEvent((long) list.size(), str, "", "event_app_splash_product_found");
        this.productType = str;
        if (str.equals("inapp")) {
            PremiumManager.getInstance().fetchProducts(this.activity, this, "subs");
        } else {
            navigateNext();
        }
    }

    /**
     * Reads assets/<name>.json as UTF-8; for example, name "cfg" opens "cfg.json". An IOException
     * is printed and the method returns null.
     */
    public String readAssetJson(String name) {
        try {
            InputStream input = getAssets().open(name + ".json");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call posts a new run 3000 ms later. Only the first run that still finds handler
     * non-null proceeds, because it clears handler at once. Once handler is null, calls do
     * nothing.
     */
    public final void navigateNext() {
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A run scheduled before an earlier run cleared handler does nothing.
                    if (SplashActivity.this.handler == null) return;
                    SplashActivity.this.handler = null;
                    SplashActivity.this.nextIntent = null;
                    // Nothing is launched unless the subscription is known or the product type is
                    // "subs".
                    if (SplashActivity.this.subscription != null || SplashActivity.this.productType.equals("subs")) {
                        if (SplashActivity.this.subscription == null) {
                            SplashActivity.this.subscription = (BillingState) ServiceLocator.get(SplashActivity.this.preferences.getContext(), BillingState.class);
                        }
                        // Onboarding not yet shown opens OnBoardingActivity. When it has been
                        // shown and premium_available is false, the dashboard opens. With premium
                        // available, a non-premium user gets the paywall with openDashboard=true,
                        // a premium user gets the dashboard, and a null subscription stops without
                        // launching.
                        if (SplashActivity.this.preferences.sharedPreferences.getBoolean("is_on_boarding_shown", false)) {
                            if (SplashActivity.this.getResources().getBoolean(R.bool.premium_available)) {
                                if (SplashActivity.this.subscription == null) {
                                    return;
                                }
                                if (!SplashActivity.this.subscription.isPremium) {
                                    Analytics.logEvent(0, "", "", "event_app_splash_redirect_paywall");
                                    SplashActivity.this.nextIntent = new Intent(SplashActivity.this.activity, SubscriptionActivity.class);
                                    SplashActivity.this.nextIntent.putExtra("openDashboard", true);
                                } else {
                                    Analytics.logEvent(0, "", "", "event_app_splash_redirect_dashboard");
                                    SplashActivity.this.nextIntent = new Intent(SplashActivity.this.activity, DashboardActivity.class);
                                }
                            } else {
                                Analytics.logEvent(0, "", "", "event_app_splash_redirect_dashboard");
                                SplashActivity.this.nextIntent = new Intent(SplashActivity.this.activity, DashboardActivity.class);
                            }
                        } else {
                            Analytics.logEvent(0, "", "", "event_app_splash_redirect_on_boarding");
                            SplashActivity.this.nextIntent = new Intent(SplashActivity.this.activity, OnBoardingActivity.class);
                        }
                        // After onboarding, launching goes through Analytics.launchIntent and this
                        // activity is not finished here. Otherwise the intent is started directly.
                        if (SplashActivity.this.preferences.sharedPreferences.getBoolean("is_on_boarding_shown", false)) {
                            Analytics.launchIntent(SplashActivity.this.activity, SplashActivity.this.nextIntent);
                        } else if (SplashActivity.this.nextIntent != null) {
                            // The splash finishes next, so onboarding is left as the only activity
                            // in the task.
                            SplashActivity.this.nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SplashActivity.this.startActivity(SplashActivity.this.nextIntent);
                            SplashActivity.this.finish();
                        }
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdError(AdError adError) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending or later navigation runs see a null handler and do nothing after destruction.
        this.handler = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Billing work starts only when PremiumManager is ready, and onBillingReady is empty.
        // Since onStart runs on every return to the foreground, these requests repeat each time.
        if (PremiumManager.getInstance().isReady()) {
            Analytics.logEvent(0, "inapp", "", "event_app_splash_fetching_products");
            PremiumManager.getInstance().fetchProducts(this.activity, this, "inapp");
            Analytics.logEvent(0, "inapp", "", "event_app_splash_syncing_purchase_start");
            PremiumManager.getInstance().syncPurchases(this.activity, "inapp", this, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.handler != null) {
            // Pending navigation runs are dropped while hidden. The handler is kept, so a later
            // products callback can post again.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBillingReady() {
    }

    @Override
    public void onConfigReady() {
    }

    @Override
    public void onRestoreFinished() {
    }
}
