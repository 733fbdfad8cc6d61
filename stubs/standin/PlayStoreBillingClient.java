// Stand-in for the Google Play Store's billing service (a host the app talks to; absent under Robolectric): products come from play_store_catalogue.json next to this file, nothing is owned unless a test adds a purchase, and every purchase flow ends cancelled by the user.
package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates BillingClient without the Play Store: products come from the catalogue file, purchases
 * exist only after addPurchase, and every call answers at once on the caller's thread, except the
 * purchase update, which is posted to the main looper.
 */
public class PlayStoreBillingClient extends BillingClient {
    /** The store's catalogue, read from the project folder (the working directory of runs and tests). */
    public static final String CATALOGUE = "stubs/standin/play_store_catalogue.json";

    public final PurchasesUpdatedListener listener;
    public final JsonObject catalogue;
    public final Map<String, List<Purchase>> owned = new HashMap<>();
    public boolean connected = false;

    public PlayStoreBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        try {
            catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Play Store catalogue not found: " + CATALOGUE, e);
        }
    }

    /** The only way to own something: a test hands the store a purchase of the type ("inapp" or "subs"). */
    public void addPurchase(String productType, Purchase purchase) {
        if (!owned.containsKey(productType)) {
            owned.put(productType, new ArrayList<Purchase>());
        }
        owned.get(productType).add(purchase);
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    static BillingResult notSupported() {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported by the Play Store stand-in.");
    }

    /** A catalogue entry in the Play Billing product format; a product with a period is a subscription. */
    ProductDetails productDetails(String productId, JsonObject entry) {
        String price = entry.get("price").getAsString();
        JsonObject phase = new JsonObject();
        phase.addProperty("formattedPrice", price);
        phase.addProperty("priceAmountMicros", Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1000000));
        phase.addProperty("priceCurrencyCode", entry.get("currency").getAsString());
        JsonObject json = new JsonObject();
        json.addProperty("productId", productId);
        json.addProperty("title", entry.get("title").getAsString());
        json.addProperty("name", entry.get("title").getAsString());
        json.addProperty("description", "");
        String period = entry.get("period").getAsString();
        if (period.isEmpty()) {
            json.addProperty("type", ProductType.INAPP);
            phase.addProperty("offerIdToken", "offer-" + productId);
            json.add("oneTimePurchaseOfferDetails", phase);
        } else {
            json.addProperty("type", ProductType.SUBS);
            phase.addProperty("billingPeriod", period);
            phase.addProperty("recurrenceMode", 1);
            phase.addProperty("billingCycleCount", 0);
            JsonArray phases = new JsonArray();
            phases.add(phase);
            JsonObject offer = new JsonObject();
            offer.addProperty("basePlanId", productId);
            offer.addProperty("offerIdToken", "offer-" + productId);
            offer.add("pricingPhases", phases);
            JsonArray offers = new JsonArray();
            offers.add(offer);
            json.add("subscriptionOfferDetails", offers);
        }
        try {
            // ProductDetails has only a package-private JSON constructor: the store's side of the library builds it
            Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // Connects immediately and reports OK synchronously, where the real client binds to the
        // Play Store service and calls back later.
        connected = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public int getConnectionState() {
        return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        // the library keeps the asked products behind its obfuscated accessors: zza() the list, Product.zza() the id, zzb() the type
        for (Object item : params.zza()) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) item;
            if (catalogue.has(product.zza())) {
                ProductDetails details = productDetails(product.zza(), catalogue.getAsJsonObject(product.zza()));
                if (details.getProductType().equals(product.zzb())) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = owned.get(params.zza());
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases));
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), responseListener);
    }

    /** The purchase screen opens and the user backs out: the app hears USER_CANCELED, as on a device. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // In this stub, every purchase ends cancelled and USER_CANCELED is returned. The real
        // client returns OK once the purchase screen shows. The listener still hears the
        // cancellation on the main looper, with a null purchase list.
        final BillingResult cancelled = result(BillingResponseCode.USER_CANCELED, "The user cancelled the purchase.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(cancelled, null);
            }
        });
        return cancelled;
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Reports OK without checking the token or marking any stored purchase acknowledged.
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Nothing is consumed here: the purchase stays in owned, so queryPurchasesAsync keeps
        // returning it.
        responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature reads as FEATURE_NOT_SUPPORTED in this stub, unlike the real client, which
        // answers OK for features the store supports.
        return notSupported();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener responseListener) {
        return notSupported();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener confirmationListener) {
        confirmationListener.onPriceChangeConfirmationResult(notSupported());
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener historyListener) {
        historyListener.onPurchaseHistoryResponse(notSupported(), null);
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener historyListener) {
        historyListener.onPurchaseHistoryResponse(notSupported(), null);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        detailsListener.onSkuDetailsResponse(notSupported(), null);
    }
}
