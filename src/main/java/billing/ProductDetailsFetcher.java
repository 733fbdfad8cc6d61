/*
 * Queries the billing service for product details in batches of up to 20 ids and decodes each
 * returned entry into a ProductInfo. The loop ends with code 0 once every batch is read, or with
 * an error code at the first failing batch, keeping products decoded before it. An analytics event
 * then records success or failure. The collected list replaces the manager's in-app or
 * subscription list according to the listener's product type, and the listener's activity, if any,
 * receives it.
 */
package billing;

import android.os.Bundle;

import analytics.Analytics;
import internal.BillingHelper;
import premium.PremiumManager;
import app.ui.BaseActivity;
import text.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class ProductDetailsFetcher implements Callable {
    public final QueryClient client;
    public final ProductDetailsRequest params;
    public final QueryCallback callback;

    public ProductDetailsFetcher(QueryClient queryClient,
                          ProductDetailsRequest params, QueryCallback queryCallback) {
        this.client = queryClient;
        this.params = params;
        this.callback = queryCallback;
    }

    @Override
    public final Object call() {
        QueryClient billingClient = client;
        ProductDetailsRequest detailsParams = params;
        QueryCallback callback = this.callback;
        ArrayList newList = new ArrayList<>();
        List productList = detailsParams.productList;
        int start = 0;
        // The request must hold at least one product; the first product's type is sent for every
        // batch.
        String offerType = ((ProductDetailsRequest.Product) productList.get(0)).productType;
        List chunkedProductList = detailsParams.productList;
        int productListSize = chunkedProductList.size();
        int responseCode;
        String errorMessage;
        // Products are queried in chunks of at most 20 ids.
        while (true) {
            // Finishing every batch without failure is the only way to end with code 0 and an
            // empty message.
            if (start >= productListSize) {
                responseCode = 0;
                errorMessage = "";
                break;
            }
            int next = start + 20;
            // Example: with 45 products the batches cover indexes 0–19, 20–39 and 40–44, since end
            // is capped at the list size.
            int end = next > productListSize ? productListSize : next;
            ArrayList preparedProductList = new ArrayList<>(chunkedProductList.subList(start, end));
            ArrayList<String> chunkedProductIdList = new ArrayList<>();
            int chunkSize = preparedProductList.size();

            for (int j = 0; j < chunkSize; j++) {
                chunkedProductIdList.add(((ProductDetailsRequest.Product) preparedProductList.get(j)).productId);
            }

            Bundle skuDetailsBundle = new Bundle();
            skuDetailsBundle.putStringArrayList("ITEM_ID_LIST", chunkedProductIdList);
            skuDetailsBundle.putString("playBillingLibraryVersion", billingClient.version);

            // Breaking out of this labeled block falls through to code 6, the generic error,
            // keeping the message set just before; a plain break leaves the loop with its own
            // code.
            requestFailed:
            {
                Bundle responseBundle;
                try {
                    // An exception from the remote call ends the query with code 6 and an internal
                    // error message.
                    responseBundle = billingClient.service.getSkuDetails(17, billingClient.context.getPackageName(),
                            offerType, skuDetailsBundle,
                            BillingHelper.createExtraParams(billingClient.version, preparedProductList, null));
                } catch (Exception e) {
                    BillingHelper.logError("BillingClient",
                            "queryProductDetailsAsync got a remote exception (try to reconnect).", e);
                    errorMessage = "An internal error occurred.";
                    break requestFailed;
                }

                if (responseBundle == null) {
                    BillingHelper.logWarning("BillingClient",
                            "queryProductDetailsAsync got empty product details response.");
                    // A null bundle ends the query with code 4, item unavailable.
                    responseCode = 4;
                    errorMessage = "Item is unavailable for purchase.";
                    break;
                }

                if (responseBundle.containsKey("DETAILS_LIST")) {
                    ArrayList<String> detailsList = responseBundle.getStringArrayList("DETAILS_LIST");
                    if (detailsList != null) {
                        for (int k = 0; k < detailsList.size(); k++) {
                            String productDetailsJson = detailsList.get(k);

                            ProductInfo details;
                            try {
                                // One entry that fails to decode ends the whole query with code 6,
                                // while products from earlier entries and batches stay in newList.
                                details = new ProductInfo(productDetailsJson);
                            } catch (JSONException e) {
                                BillingHelper.logError("BillingClient",
                                        "Got a JSON exception trying to decode ProductDetails. \n Exception: ",
                                        e);
                                errorMessage = "Error trying to decode SkuDetails.";
                                break requestFailed;
                            }

                            BillingHelper.logVerbose("BillingClient", "Got product details: ".concat(details.toString()));
                            newList.add(details);
                        }

                        // The next batch starts only after every entry of this one decoded.
                        start = next;
                        continue;
                    }

                    BillingHelper.logWarning("BillingClient", "queryProductDetailsAsync got null response list");
                    responseCode = 4;
                    errorMessage = "Item is unavailable for purchase.";
                    break;
                }

                // Without a details list the bundle's own code decides; a nonzero code is reported
                // as is, while zero with no list still ends as code 6.
                responseCode = BillingHelper.getResponseCode(responseBundle, "BillingClient");
                errorMessage = BillingHelper.getDebugMessage(responseBundle, "BillingClient");
                if (responseCode != 0) {
                    BillingHelper.logWarning("BillingClient",
                            "getSkuDetails() failed for queryProductDetailsAsync. Response code: " + responseCode);
                    break;
                }

                BillingHelper.logWarning("BillingClient",
                        "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.");
            }
            responseCode = 6;
            break;
        }

        // The callback must be a PremiumManager.ProductListener; its manager, product type and
        // activity decide where the results go.
        PremiumManager.ProductListener listener = (PremiumManager.ProductListener) callback;
        PremiumManager manager = listener.manager;
        String productType = listener.productType;
        BaseActivity activity = listener.activity;
        if (responseCode == 0) {
            Analytics.logEvent(0L, "", "", "event_app_billing_fetched_product_successfully");
        } else {
            Analytics.logEvent(0L, "", TextHelper.concat("", errorMessage), "event_app_billing_fetching_product_failed");
        }
        // The old list object is cleared before being replaced, so any holder of it sees it empty.
        // A type other than inapp or subs leaves the manager unchanged.
        if (productType.equals("inapp")) {
            List inAppProducts = manager.inAppProducts;
            if (inAppProducts != null) {
                inAppProducts.clear();
            }
            manager.inAppProducts = newList;
        } else if (productType.equals("subs")) {
            List subscriptionProducts = manager.plans;
            if (subscriptionProducts != null) {
                subscriptionProducts.clear();
            }
            manager.plans = newList;
        }
        // The activity is told even on failure and gets whatever was collected, possibly an empty
        // list.
        if (activity != null) {
            activity.onProductsLoaded(newList, productType);
        }
        // Returns null; results reach the caller only through the callback and manager.
        return null;
    }
}
