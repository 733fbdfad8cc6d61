package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import premium.PremiumManager;
import premium.PurchaseCallback;

/**
 * Common parent of the app's activities; receives the store's answers.
 */
public class BaseActivity extends AppCompatActivity implements PurchaseCallback {

    /**
     * Subclasses that override onCreate must call super, or no store connection is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself receives the store callbacks. The empty handlers below do nothing
        // unless a subclass overrides them.
        PremiumManager.getInstance().startConnection(this);
    }

    /**
     * The products fetched for the type ("inapp" or "subs").
     */
    @Override
    public void onProductsLoaded(List<ProductDetails> products, String productType) {
    }

    /**
     * The owned purchases of the type after a sync.
     */
    @Override
    public void onPurchaseSyncResult(List<Purchase> purchases, String type) {
    }
}
