/*
 * Wraps one lazily built Play Billing client, shared through a singleton, and holds store queries
 * back until a connection is set up. Each query goes through runWhenConnected, which starts a
 * connection when needed and then either runs the query at once or adds it to pendingQueries.
 * onBillingSetupFinished later runs the queued queries in order. Product results land in
 * ProductListener, which caches them per type and forwards them to the asking screen. Purchase
 * results arrive in onPurchasesUpdated, which acknowledges new purchases and reports to the screen
 * that purchase saved.
 */
package premium;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import app.ui.BaseActivity;
import billing.QueryCallback;

/**
 * The app's link to Play Billing: fetches the products the paywall lists, syncs the owned
 * purchases and starts a purchase. Queries made before the connection is set up wait for it.
 */
public class PremiumManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static PremiumManager instance;

    public BillingClient billingClient;
    /**
     * True from startConnection until onBillingSetupFinished; while it is true, runWhenConnected
     * queues queries instead of running them.
     */
    public boolean connecting = false;
    public final List<Runnable> pendingQueries = new ArrayList<>();
    // null until the store first answers for "inapp" / "subs"
    public List<ProductDetails> inAppProducts;
    public List<ProductDetails> plans;
    // the screen and product type of the running purchase
    public BaseActivity activity;
    public String productType;

    public static PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    public void startConnection(Context context) {
        if (billingClient == null) {
            // Built only once, from the application context; later calls reuse the same client.
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this).enablePendingPurchases().build();
        }
        // connects the first time, and again after the store dropped or refused the connection
        if (!connecting && !billingClient.isReady()) {
            // The flag is set before startConnection, so a query arriving right after this call is
            // queued rather than run on a client that is not ready.
            connecting = true;
            billingClient.startConnection(this);
        }
    }

    public void runWhenConnected(Context context, Runnable query) {
        startConnection(context);
        // After startConnection, connecting is false only when the client is already ready, so the
        // direct run happens on a ready client.
        if (connecting) {
            pendingQueries.add(query);
        } else {
            query.run();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Analytics.logEvent(billingResult.getResponseCode(), "", billingResult.getDebugMessage(), "event_app_billing_setup_finished");
        connecting = false;
        // The queue is copied and cleared before any query runs, so a query that queues work again
        // adds to a fresh list, not to the one being iterated.
        List<Runnable> queries = new ArrayList<>(pendingQueries);
        pendingQueries.clear();
        for (Runnable query : queries) {
            query.run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // This only logs. connecting stays false, so the next runWhenConnected reconnects through
        // startConnection.
        Analytics.logEvent(0l, "", "", "event_app_billing_disconnected");
    }

    /**
     * "inapp" asks for the lifetime product, "subs" for the annual, monthly and weekly plans.
     */
    public void fetchProducts(Activity activity, BaseActivity host, final String type) {
        // Any type other than INAPP is treated as subs and asks for the three subscription ids.
        String[] ids = type.equals(BillingClient.ProductType.INAPP) ? new String[]{"lifetime_subscription"}
                : new String[]{"annual_subscription", "monthly_subscription", "weekly_subscription"};
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        // The listener is built now, so it keeps this call's host and type even when the query
        // runs later from the queue.
        final ProductListener listener = new ProductListener(this, type, host);
        runWhenConnected(activity, new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
            }
        });
    }

    /**
     * Hands the owned purchases of the type to the callback, or to the host when no callback is
     * given.
     */
    public void syncPurchases(Activity activity, final String type, PurchaseCallback callback, BaseActivity host) {
        // A given callback takes precedence; host is used only when callback is null.
        final PurchaseCallback target = callback != null ? callback : host;
        runWhenConnected(activity, new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        Analytics.logEvent(list.size(), type, billingResult.getDebugMessage(), "event_app_billing_purchases_synced");
                        // The target gets a copy of the store's list.
                        target.onPurchaseSyncResult(new ArrayList<>(list), type);
                    }
                });
            }
        });
    }

    /**
     * Opens the store's purchase screen; a subscription is bought with its first offer.
     */
    public void purchase(final BaseActivity activity, ProductDetails product) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        if (product.getProductType().equals(BillingClient.ProductType.SUBS)) {
            // Only the first offer's token is used, taking the offers in the order the store
            // returned them.
            params.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build();
        // Saved so that onPurchasesUpdated can report to this screen; each later purchase call
        // replaces them.
        this.activity = activity;
        this.productType = product.getProductType();
        runWhenConnected(activity, new Runnable() {
            @Override
            public void run() {
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                Analytics.logEvent(result.getResponseCode(), productType, result.getDebugMessage(), "event_app_billing_flow_launched");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK response with a null list and every non-OK code, including a user cancel, go to
        // the failure log.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Only purchased, unacknowledged purchases are acknowledged, and the acknowledge
                // response is only logged.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            Analytics.logEvent(result.getResponseCode(), "", result.getDebugMessage(), "event_app_billing_purchase_acknowledged");
                        }
                    });
                }
            }
            // The whole list, not only new purchases, goes to the last screen that called
            // purchase. With no screen saved, the purchases are only acknowledged.
            if (activity != null) {
                activity.onPurchaseSyncResult(new ArrayList<>(list), productType);
            }
        } else {
            Analytics.logEvent(billingResult.getResponseCode(), productType, billingResult.getDebugMessage(), "event_app_billing_purchase_failed");
        }
    }

    /**
     * Keeps the fetched products of its type in the manager and hands them to the asking screen,
     * also when the store answered with an error.
     */
    public static class ProductListener implements QueryCallback {
        public PremiumManager manager;
        public String productType;
        public BaseActivity activity;

        public ProductListener(PremiumManager manager, String productType, BaseActivity activity) {
            this.manager = manager;
            this.productType = productType;
            this.activity = activity;
        }

        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Analytics.logEvent(0l, "", "", "event_app_billing_fetched_product_successfully");
            } else {
                Analytics.logEvent(0l, "", billingResult.getDebugMessage(), "event_app_billing_fetching_product_failed");
            }
            // The cache keeps a copy. The previous list is cleared before it is replaced, so
            // anything still holding the old list sees it empty.
            ArrayList<ProductDetails> newList = new ArrayList<>(list);
            // Types other than inapp and subs are not cached but are still forwarded.
            if (productType.equals("inapp")) {
                if (manager.inAppProducts != null) {
                    manager.inAppProducts.clear();
                }
                manager.inAppProducts = newList;
            } else if (productType.equals("subs")) {
                if (manager.plans != null) {
                    manager.plans.clear();
                }
                manager.plans = newList;
            }
            if (activity != null) {
                // The screen receives the same list object that the manager now caches.
                activity.onProductsLoaded(newList, productType);
            }
        }
    }
}
