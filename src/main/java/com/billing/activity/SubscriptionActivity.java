/*
 * Shows a paywall screen. It builds a feature list from a string array and a plan list from the
 * subscription and one-time product details cached on PremiumManager, orders the plans by a
 * remote-config ordering, and starts a purchase for the selected plan. onCreate reads the stored
 * billing state and starts an in-app purchase sync; onPurchaseSyncResult then either chains a
 * subscription sync or hands the purchases to PurchaseSyncer. The listener callbacks
 * applyPurchaseState and applySubscriptionStatus mark the owned plan and show or hide the
 * subscribe button. The fields act as shared working state: parsePricingPhase writes into
 * currentPlan, and buttonLabel and planInfo are staged until updatePlans pushes them to the views.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.app.ai.essay.writer.R;
import com.facebook.ads.AdError;
import com.model.response.PlanOrderingData;
import com.model.response.RCCommonValues;

import adapters.FeaturesAdapter;
import adapters.PlansAdapter;
import ads.AdManager;
import analytics.Analytics;
import app.ui.BaseActivity;
import base.PlanOrderComparator;
import base.PurchaseComparator;
import com.android.billingclient.api.ProductDetails;
import l9.ServiceLocator;
import app.model.FeatureItem;
import model.Plan;
import premium.PremiumManager;
import billing.BillingState;
import billing.CountLimit;
import usage.UsageCounter;
import j3.ProductFetcher;
import j3.PurchaseSyncer;
import text.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener, ProductFetcher.ProductListener, PurchaseSyncer.PurchaseSyncListener, AdManager.AdListener {
    /**
     * Set to this activity in onCreate and passed to the helpers, adapters and billing calls that
     * need a Context or Activity.
     */
    public Activity context;
    /**
     * Both flags come from intent extras and stay false when the extra is absent; openDashboard
     * decides whether closing builds a redirect intent, and startAsResult decides whether that
     * intent is launched for a result.
     */
    public boolean openDashboard = false;
    public boolean startAsResult = false;
    /**
     * Deserialized from the JSON kept by UsageCounter; while it is null, onCreate starts a
     * FetchTask instead of setting the button from isPremium.
     */
    public BillingState subscriptionStatus = null;
    public AppCompatImageView closeButton;
    public AppCompatButton subscribeButton;
    public RecyclerView featuresRecycler, plansRecycler;
    public FeaturesAdapter featuresAdapter;
    public LinearLayoutManager featuresLayoutManager;
    public ArrayList<FeatureItem> features;
    public FeatureItem currentFeature;
    public AppCompatTextView privacyPolicyText, cancelAnytimeText, planInfoText;

    public PlansAdapter plansAdapter;
    public LinearLayoutManager plansLayoutManager;
    public ArrayList<Plan> plans;
    /**
     * currentPlan is scratch state while onCreate builds each Plan, and parsePricingPhase writes
     * into it; selectedPlan is the plan that startPurchase buys.
     */
    public Plan currentPlan, selectedPlan;
    /**
     * The last CountLimit delivered to applyPurchaseState, kept even when it is null.
     */
    public CountLimit countLimit;
    public RCCommonValues remoteValues;
    /**
     * Staged text for the subscribe button and the info line; it reaches the views only at the end
     * of updatePlans, so values set elsewhere show after the next updatePlans call.
     */
    public String buttonLabel = "", planInfo = "";
    public UsageCounter preferenceStore;

    public ProductFetcher configFetcher;
    public PurchaseSyncer purchaseSyncer;
    /**
     * Picked from remote config inside updatePlans; if no config key matches, it keeps whatever an
     * earlier call assigned.
     */
    public ArrayList<PlanOrderingData> planOrdering;

    /**
     * The tapped position and plan are not read here; updatePlans re-applies ordering and labels
     * and ends by making the first plan after sorting the selectedPlan.
     */
    public PlansAdapter.PlanClickListener planClickListener = new PlansAdapter.PlanClickListener() {
        @Override
        public void onProductClick(int pos, Plan plan) {
            updatePlans(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        context = this;

        // Each extra is read only when present, so a missing key leaves the field at false.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("openDashboard")) {
                openDashboard = getIntent().getExtras().getBoolean("openDashboard");
            }

            if (getIntent().getExtras().containsKey("startAsResult")) {
                startAsResult = getIntent().getExtras().getBoolean("startAsResult");
            }

        }

        Analytics.logEvent(0l, "", "", "event_app_sub_shown");
        preferenceStore = new UsageCounter(context);
        // The outcome decides at the end of onCreate whether a FetchTask runs or the button
        // visibility comes straight from isPremium.
        subscriptionStatus = (BillingState) ServiceLocator.fromJson(preferenceStore.getStateJson(), BillingState.class);
        configFetcher = new ProductFetcher(context, this);
        purchaseSyncer = new PurchaseSyncer(context, this);
        // Goes through UsageCounter's shared editor, and commit writes it synchronously before the
        // views are set up.
        preferenceStore.editor.putBoolean("is_free_trial_shown_at_start_up", true);
        preferenceStore.editor.commit();

        closeButton = (AppCompatImageView) findViewById(R.id.imvClose);
        featuresRecycler = (RecyclerView) findViewById(R.id.rvSubFeatures);
        plansRecycler = (RecyclerView) findViewById(R.id.rvSubPlans);
        privacyPolicyText = (AppCompatTextView) findViewById(R.id.txtPrivacyPolicy);
        cancelAnytimeText = (AppCompatTextView) findViewById(R.id.txtCancelAnytime);
        subscribeButton = (AppCompatButton) findViewById(R.id.btnSubContinue);
        planInfoText = (AppCompatTextView) findViewById(R.id.txtPlanInfo);
        closeButton.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        cancelAnytimeText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        featuresLayoutManager = new LinearLayoutManager(context);
        featuresRecycler.setLayoutManager(featuresLayoutManager);
        String[] featureStrings = getResources().getStringArray(R.array.sub_features_list);
        features = new ArrayList<>();
        // Each string in the resource array becomes one FeatureItem; an empty array skips the
        // adapter and only logs an event.
        for (int i = 0; i < featureStrings.length; i++) {
            currentFeature = new FeatureItem();
            currentFeature.message = featureStrings[i];
            features.add(currentFeature);
        }

        if (features != null && features.size() > 0) {
            // featuresAdapter is still null on a fresh onCreate, so the adapter is created here;
            // the else branch only refreshes an existing one.
            if (featuresAdapter == null) {
                featuresAdapter = new FeaturesAdapter(context, features);
                featuresRecycler.setAdapter(featuresAdapter);
            } else {
                featuresRecycler.invalidate();
                featuresAdapter.notifyDataSetChanged();
            }
        } else {
            Analytics.logEvent(0l, "", "", "event_app_sub_features_list_empty");
        }

        // A null plans list on PremiumManager means no subscription details were loaded; the else
        // branch hides the subscribe button and shows a toast instead.
        if (PremiumManager.getInstance().plans != null) {
            List<ProductDetails> products = PremiumManager.getInstance().plans;
            if (products.size() == 0) {
                Analytics.logEvent(PremiumManager.getInstance().plans.size(), "", "", "event_app_sub_cant_handle_sub_products");
            } else {
                Analytics.logEvent(PremiumManager.getInstance().plans.size(), "", "", "event_app_sub_handling_sub_products");
            }


            if (plans == null) {
                plans = new ArrayList<Plan>();
            }
            // currentPlan must be assigned before parsePricingPhase runs, because that method
            // writes price, currency and period into it; with an offer count other than one or
            // two, the price stays at Plan's default.
            for (int i = 0; i < products.size(); i++) {
                currentPlan = new Plan();
                currentPlan.productId = products.get(i).getProductId();
                currentPlan.productInfo = products.get(i);
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = products.get(i).getSubscriptionOfferDetails();
                // Two offers means the first one is the free trial
                if (offerDetails.size() == 2) {
                    currentPlan.hasFreeTrial = true;
                    parsePricingPhase(offerDetails.get(1));
                } else if (offerDetails.size() == 1) {
                    currentPlan.hasFreeTrial = false;
                    parsePricingPhase(offerDetails.get(0));
                }

                // Known product ids get fixed index and order values (annual 1, monthly 2, weekly
                // 3, lifetime 4); updatePlans may replace order from remote config before sorting.
                if (currentPlan.productId.equals("annual_subscription")) {
                    currentPlan.index = 1;
                    currentPlan.order = 1;
                    currentPlan.defaultPlan = false;
                    if (currentPlan.hasFreeTrial) {
                        // With a trial, the title gets " than" appended, the button gets the trial
                        // label, and updateTrialText fills planInfo from the parsed price.
                        currentPlan.title = getResources().getString(R.string.label_3_days_free_trial) + " than";
                        buttonLabel = getResources().getString(R.string.label_3_days_free_trial_button);
                        updateTrialText(currentPlan);
                    } else {
                        currentPlan.title = getResources().getString(R.string.label_yearly);
                        buttonLabel = getResources().getString(R.string.label_continue);
                        planInfo = "";
                    }
                    // For a price of "$29.99" this gives the yearly label, " - ", "$29.99", "/"
                    // and the lowercased per-year label joined in that order.
                    currentPlan.details = new StringBuilder().append(getResources().getString(R.string.label_yearly)).append(" - ").append(currentPlan.price).append("/").append(getResources().getString(R.string.label_per_year).toLowerCase()).toString();
                } else if (currentPlan.productId.equals("monthly_subscription")) {
                    currentPlan.index = 2;
                    currentPlan.order = 2;
                    currentPlan.visible = false;
                    currentPlan.title = currentPlan.hasFreeTrial ? getResources().getString(R.string.label_3_days_free_trial) : getResources().getString(R.string.label_monthly);
                    currentPlan.details = new StringBuilder().append(getResources().getString(R.string.label_monthly)).append(" - ").append(currentPlan.price).append("/").append(getResources().getString(R.string.label_per_month).toLowerCase()).toString();
                } else if (currentPlan.productId.equals("weekly_subscription")) {
                    currentPlan.index = 3;
                    currentPlan.order = 3;
                    currentPlan.visible = false;
                    currentPlan.defaultPlan = false;
                    currentPlan.title = currentPlan.hasFreeTrial ? getResources().getString(R.string.label_3_days_free_trial) : getResources().getString(R.string.label_weekly);
                    currentPlan.details = new StringBuilder().append(getResources().getString(R.string.label_weekly)).append(" - ").append(currentPlan.price).append("/").append(getResources().getString(R.string.label_per_week).toLowerCase()).toString();

                }
                // The monthly plan is built but never added, so it cannot appear in the list; ids
                // that match none of the branches are added with Plan's defaults.
                if (!currentPlan.productId.equals("monthly_subscription")) {
                    plans.add(currentPlan);
                }
            }
            // Adds the lifetime in-app product to the plan list
            if (PremiumManager.getInstance().inAppProducts != null) {
                List<ProductDetails> inAppProducts = PremiumManager.getInstance().inAppProducts;

                if (inAppProducts.size() == 0) {
                    Analytics.logEvent(PremiumManager.getInstance().inAppProducts.size(), "", "", "event_app_sub_cant_handle_in_app_products");
                } else {
                    Analytics.logEvent(PremiumManager.getInstance().inAppProducts.size(), "", "", "event_app_sub_handling_in_app_products");
                }


                if (plans == null) {
                    plans = new ArrayList<Plan>();
                }
                // Only the first product whose id is lifetime_subscription is turned into a plan,
                // because the loop breaks after adding it.
                if (inAppProducts.size() > 0) {
                    for (int i = 0; i < inAppProducts.size(); i++) {
                        if (inAppProducts.get(i).getProductId().equals("lifetime_subscription")) {
                            Plan lifetimeProduct = new Plan();
                            lifetimeProduct.productId = inAppProducts.get(i).getProductId();
                            lifetimeProduct.productInfo = inAppProducts.get(i);
                            // If the product has no one-time offer details, price and currency
                            // stay at Plan's defaults and the details text ends with that value.
                            if (inAppProducts.get(i).getOneTimePurchaseOfferDetails() != null) {
                                lifetimeProduct.price = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                lifetimeProduct.currencyCode = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            }

                            lifetimeProduct.index = 4;
                            lifetimeProduct.order = 4;

                            if (getResources().getString(R.string.app_name).contains("ART")) {
                                lifetimeProduct.title = getResources().getString(R.string.label_lifetime);
                            } else if (getResources().getString(R.string.app_name).contains("Artify")) {
                                lifetimeProduct.title = getResources().getString(R.string.label_lifetime);
                            }
                            lifetimeProduct.title = getResources().getString(R.string.label_lifetime);
                            lifetimeProduct.details = getResources().getString(R.string.label_purchase_lifetime) + " - " + lifetimeProduct.price;

                            lifetimeProduct.defaultPlan = false;

                            plans.add(lifetimeProduct);
                            break;
                        }
                    }
                }

                // Both branches call updatePlans(false), so the list is sorted and bound whether
                // or not in-app products were loaded.
                updatePlans(false);
            } else {
                Analytics.logEvent(0l, "inapp", "", "event_app_sub_products_not_found");
                updatePlans(false);
            }

            Analytics.logEvent(0l, "inapp", "", "event_app_sub_sync_purchase_start");
            // Starts with the in-app sync; the result arrives in onPurchaseSyncResult, which
            // chains the subscription sync when nothing is found.
            PremiumManager.getInstance().syncPurchases(context, "inapp", this, this);
        } else {
            subscribeButton.setVisibility(View.GONE);
            Analytics.logEvent(0l, "subs", "", "event_app_sub_products_not_found");
            Toast.makeText(context, "Unable to fetch plans right now, please try again", Toast.LENGTH_SHORT).show();
        }

        // This runs after the plan branch above, so a stored non-premium state sets the button
        // VISIBLE again even if it was hidden because no plans loaded.
        if (subscriptionStatus == null) {
            configFetcher.new FetchTask().execute();
        } else {
            if (subscriptionStatus.isPremium) {
                subscribeButton.setVisibility(View.INVISIBLE);
            } else {
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The redirect class is loaded by name from a string resource, and a missing class is
        // rethrown as a RuntimeException; when openDashboard is false, intent stays null and is
        // passed on as null.
        if (view.getId() == R.id.imvClose) {
            Analytics.logEvent(0l, "", "", "event_app_sub_close_button_pressed");
            Intent intent = null;
            if (openDashboard) {
                try {
                    intent = new Intent(context, Class.forName(getResources().getString(R.string.sub_close_redirection_class)));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }

            // With the ad flag on, launching goes through Analytics.launchActivity; if that
            // throws, the fallback shows an ad, starts any intent itself (request code 1001 when
            // startAsResult is true) and finishes the activity.
            if (getResources().getBoolean(R.bool.enable_fb_ads)) {
                try {
                    Analytics.launchActivity(context, intent, startAsResult, true);
                } catch (Exception e) {
                    AdManager.getInstance().showAd(context, this);
                    if (intent != null) {
                        if (startAsResult) {
                            startActivityForResult(intent, 1001);
                        } else {
                            startActivity(intent);
                        }
                    }
                    finish();
                    e.printStackTrace();
                }
            } else {
                Analytics.launchActivity(context, intent, startAsResult, true);
            }

        } else if (view.getId() == R.id.btnSubContinue) {
            startPurchase();
        } else if (view.getId() == R.id.txtPrivacyPolicy) {
            // Both the privacy and cancel links act only when the app name contains "Blog"; in
            // other builds these taps do nothing.
            if (getResources().getString(R.string.app_name).contains("Blog")) {
                Analytics.logEvent(0l, "", "", "event_app_sub_privacy_policy_pressed");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                // The view intent is pinned to one browser package rather than left to the system
                // chooser.
                intent.setPackage("com.android.chrome");
                startActivity(intent);
            }
        } else if (view.getId() == R.id.txtCancelAnytime) {
            if (getResources().getString(R.string.app_name).contains("Blog")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A missing handler for the view intent is caught and printed, so the tap then
                    // has no visible effect.
                    i.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void applyPurchaseState(long count, CountLimit countLimit) {
        this.countLimit = countLimit;
        if (countLimit != null) {
            String productId = countLimit.productId;
            int remaining = countLimit.availableCredit;
            String type = countLimit.productType;
            boolean productListed = false;
            for (int j = 0; j < plans.size(); j++) {
                if (!plans.get(j).productId.equals(productId)) {
                    plans.get(j).selected = false;
                } else {
                    plans.get(j).selected = true;
                    plans.get(j).visible = true;
                    selectedPlan = plans.get(j);
                    productListed = true;
                    if (remaining > 0) {
                        selectedPlan.expired = false;
                        Analytics.logEvent(0l, plans.get(j).productId.toLowerCase(), "", "event_app_sub_plan_activated");
                    } else {
                        selectedPlan.expired = true;
                        Analytics.logEvent(0l, "", plans.get(j).productId.toLowerCase(), "event_app_sub_plan_expired");
                    }
                    break;
                }
            }
            // updatePlans(true) skips only its default-plan loop; its later block still sets
            // selectedPlan to the first plan after sorting.
            if (productListed) {
                updatePlans(productListed);
            } else {
                // An in-app product that matches no listed plan triggers a subscription sync; an
                // unmatched product of another type ends the chain here.
                if (type.equals("inapp")) {
                    Analytics.logEvent(0l, "", "", "event_app_sub_sync_purchase_start");
                    PremiumManager.getInstance().syncPurchases(context, "subs", this, this);
                }
            }
        }

    }

    @Override
    public void applySubscriptionStatus(long count, BillingState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
        if (subscriptionStatus.isPremium) {
            subscribeButton.setVisibility(View.INVISIBLE);
        } else {
            subscribeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPurchaseSyncResult(final List<Purchase> purchases, final String syncType) {
        super.onPurchaseSyncResult(purchases, syncType);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Analytics.logEvent(purchases != null ? purchases.size() : 0, syncType, "", "event_app_sub_sync_purchase_result");
                    // If no status was loaded at startup, it is re-read from storage, since later
                    // steps use its id.
                    if (subscriptionStatus == null) {
                        if (preferenceStore.getStateJson().length() > 0) {
                            subscriptionStatus = (BillingState) ServiceLocator.fromJson(preferenceStore.getStateJson(), BillingState.class);
                        }
                    }
                    // With no purchases, a Chat build runs ChatSync for either type, while other
                    // builds run SubsSync only for a subs result. An empty in-app result also
                    // starts the subs sync, so a non-Chat build with nothing owned goes inapp,
                    // then subs, then SubsSync.
                    if (purchases.size() == 0) {
                        if (getResources().getString(R.string.app_name).contains("Chat")) {
                            purchaseSyncer.new ChatSync(true, 0, subscriptionStatus.id, syncType).execute();
                        } else if (syncType.equals("subs")) {
                            purchaseSyncer.new SubsSync(subscriptionStatus.id).execute();
                        }
                        if (syncType.equals("inapp")) {
                            Analytics.logEvent(0l, "subs", "", "event_app_sub_sync_purchase_start");
                            PremiumManager.getInstance().syncPurchases(context, "subs", null, SubscriptionActivity.this);
                        }
                    } else {
                        // Purchases are ordered by PurchaseComparator before PurchaseSync
                        // processes them with the current status id.
                        Collections.sort(purchases, new PurchaseComparator(SubscriptionActivity.this));
                        purchaseSyncer.new PurchaseSync(purchases, syncType, subscriptionStatus.id, false).execute();
                    }

                }
            });
        } catch (Exception e) {
            Analytics.logEvent(0l, "", e.getMessage(), "event_app_sub_sync_purchase_failed");
        }
    }

    /**
     * Writes into currentPlan instead of returning a value, and offers with null pricing phases
     * leave its fields unchanged; with a free phase followed by a yearly phase, the plan ends with
     * the yearly phase's price, currency and billing period.
     */
    public final void parsePricingPhase(ProductDetails.SubscriptionOfferDetails offerDetails) {
        if (offerDetails.getPricingPhases() != null) {
            List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
            // The last pricing phase decides the shown price
            for (int i = 0; i < pricingPhases.size(); i++) {
                currentPlan.price = pricingPhases.get(i).getFormattedPrice();
                currentPlan.currencyCode = pricingPhases.get(i).getPriceCurrencyCode();
                currentPlan.billingPeriod = pricingPhases.get(i).getBillingPeriod();
            }
        }
    }

    public final void updatePlans(boolean productAvailable) {
        // When no owned product was matched, the first plan flagged defaultPlan becomes visible
        // and selected and sets the staged labels.
        if (!productAvailable) {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).defaultPlan) {
                    plans.get(i).visible = true;
                    selectedPlan = plans.get(i);
                    if (selectedPlan.hasFreeTrial) {
                        buttonLabel = getResources().getString(R.string.label_3_days_free_trial_button);
                        updateTrialText(selectedPlan);
                    } else {
                        buttonLabel = getResources().getString(R.string.label_continue);
                        planInfo = "";
                    }
                    break;
                }
            }
        }

        // A null or empty list skips ordering and adapter binding, but the layout manager and
        // staged texts below are still applied.
        if (plans != null && plans.size() > 0) {

            // Config is parsed only when stored JSON exists; otherwise planOrdering keeps any
            // value from an earlier call.
            if (preferenceStore.getConfigJson().length() > 0) {
                remoteValues = (RCCommonValues) ServiceLocator.fromJson(preferenceStore.getConfigJson(), RCCommonValues.class);

                // The first key that TextHelper.hasConfigKey confirms for the configured resource
                // wins, and its ordering list is used; later keys in the chain are not checked.
                if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_story_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_story_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_essay_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_essay_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_novel_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_novel_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_email_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_email_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_para_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_para_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_academic_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_academic_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_blog_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_blog_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_e_book_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_e_book_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_tweet_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_tweet_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_script_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_script_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_poem_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_poem_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_newsletter_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_newsletter_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_quote_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_quote_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_legal_doc_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_legal_doc_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_cover_letter_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_cover_letter_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_rewrite_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_rewrite_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_summary_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_summary_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_bio_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_bio_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_travel_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_travel_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_recipe_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_recipe_plans_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_meal_planner_ordering")) {
                    planOrdering = remoteValues.app_ai_meal_planner_ordering;
                } else if (TextHelper.hasConfigKey(context, R.string.sub_firebase_remote_config_key, "app_ai_email_reply_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_email_reply_plans_ordering;
                }

            }

            if (planOrdering != null) {
                // Each plan is compared with every ordering entry, and a matching title copies
                // plan_order, so if two entries share a title the later one wins; plans without a
                // matching entry keep the order set in onCreate.
                for (int i = 0; i < plans.size(); i++) {
                    for (int j = 0; j < planOrdering.size(); j++) {
                        if (plans.get(i).productId.equals("annual_subscription")) {
                            if (planOrdering.get(j).plan_title.equals("Yearly")) {
                                plans.get(i).order = planOrdering.get(j).plan_order;
                            }
                        } else if (plans.get(i).productId.equals("monthly_subscription")) {
                            if (planOrdering.get(j).plan_title.equals("Monthly")) {
                                plans.get(i).order = planOrdering.get(j).plan_order;
                            }
                        } else if (plans.get(i).productId.equals("weekly_subscription")) {
                            if (planOrdering.get(j).plan_title.equals("Weekly")) {
                                plans.get(i).order = planOrdering.get(j).plan_order;
                            }
                        } else if (plans.get(i).productId.equals("lifetime_subscription")) {
                            if (planOrdering.get(j).plan_title.equals("Lifetime")) {
                                plans.get(i).order = planOrdering.get(j).plan_order;
                            }
                        }

                    }
                }
            }

            // After sorting, the first plan is made default, visible and selected, which replaces
            // any selection made by the loop above or by applyPurchaseState.
            Collections.sort(plans, new PlanOrderComparator(SubscriptionActivity.this));
            plans.get(0).defaultPlan = true;
            plans.get(0).visible = true;
            selectedPlan = plans.get(0);
            if (plans.get(0).hasFreeTrial) {
                buttonLabel = getResources().getString(R.string.label_3_days_free_trial_button);
                updateTrialText(selectedPlan);
            } else {
                buttonLabel = getResources().getString(R.string.label_continue);
                planInfo = "";
            }
            Analytics.logEvent(plans.size(), "", "", "event_app_sub_list_size_final");
            // The adapter is created once and reused; later calls only notify it that plans
            // changed.
            if (plansAdapter == null) {
                plansAdapter = new PlansAdapter(context, plans, planClickListener);
                plansRecycler.setAdapter(plansAdapter);
            } else {
                plansRecycler.invalidate();
                plansAdapter.notifyDataSetChanged();
            }
        }
        // A new layout manager is attached on every call, including when the list is empty.
        plansLayoutManager = new LinearLayoutManager(context);
        plansRecycler.setLayoutManager(plansLayoutManager);
        // This is the only place the staged buttonLabel and planInfo reach the views.
        subscribeButton.setText(TextHelper.builder("").append(buttonLabel).toString());
        TextHelper.setStyledText(TextHelper.builder(""), planInfo, planInfoText);
    }

    /**
     * Both guards show the same toast and log the missing piece separately; only a plan with
     * loaded ProductDetails is handed to PremiumManager.purchase with this activity.
     */
    public final void startPurchase() {
        if (selectedPlan == null) {
            Analytics.logEvent(0l, "", "null selected product data", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(context, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
        } else {
            if (selectedPlan.productInfo == null) {
                Analytics.logEvent(0l, "", "null selected product data product details", "event_app_sub_subscribe_button_pressed_failed");
                Toast.makeText(context, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            } else {
                Analytics.logEvent(0l, selectedPlan.productInfo.getProductId().toLowerCase(), "", "event_app_sub_subscribe_button_pressed");
                PremiumManager.getInstance().purchase(this, selectedPlan.productInfo);
            }
        }
    }

    /**
     * Builds planInfo from "then ", the plan price, a space, a period suffix and ". Cancel
     * Anytime."; for a weekly plan priced "$4.99" the pieces are "then ", "$4.99", " " and
     * "/weekly". Unknown ids get an empty suffix, and a null plan leaves planInfo unchanged.
     */
    public final void updateTrialText(Plan selectedPlan) {
        if (selectedPlan != null) {
            String period = "";
            if (selectedPlan.productId.equals("weekly_subscription")) {
                period = "/weekly";
            } else if (selectedPlan.productId.equals("annual_subscription")) {
                period = "/yearly";
            } else if (selectedPlan.productId.equals("lifetime_subscription")) {
                period = "/lifetime";
            }
            planInfo = TextHelper.builder("then ").append(selectedPlan.price).append(" ").append(period).append(". Cancel Anytime.").toString();
        }
    }

    /**
     * AdManager callbacks do nothing here, so the ad shown in the close fallback has no follow-up
     * action.
     */
    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdRewarded() {

    }

    /**
     * super is not called, so the system back press neither finishes nor navigates; the close
     * button is the way out.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onAdClicked() {

    }

    /**
     * Ad errors are ignored; the close fallback has already started its intent and finished before
     * any error could arrive.
     */
    @Override
    public void onAdError(AdError error) {

    }
}
