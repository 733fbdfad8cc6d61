package premium;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The store's answers to a screen: the products fetched for a type and the owned purchases after a
 * sync.
 */
public interface PurchaseCallback {
    /**
     * productType is the type the fetch was asked with, either "inapp" or "subs".
     */
    void onProductsLoaded(List<ProductDetails> products, String productType);

    void onPurchaseSyncResult(List<Purchase> purchases, String type);

    /**
     * Empty defaults, so an implementer overrides only the events it handles.
     */
    default void onBillingReady() {
    }

    default void onConfigReady() {
    }

    default void onRestoreFinished() {
    }
}
