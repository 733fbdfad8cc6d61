/*
 * Chains two product fetches through the PurchaseCallback hook: onCreate asks for "inapp", the
 * "inapp" answer starts the "subs" fetch, and the next answer opens the paywall and closes this
 * screen.
 */
package com.billing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.app.ai.essay.writer.R;

import java.util.List;

import app.ui.BaseActivity;
import premium.PremiumManager;

/**
 * Shows a progress screen while the store's products are fetched ("inapp", then "subs"), then
 * opens the paywall.
 */
public class FetchPlansActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_plans);
        PremiumManager.getInstance().fetchProducts(this, this, "inapp");
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> products, String productType) {
        // Any type other than "inapp" counts as the second answer, so the paywall opens once the
        // subscription fetch reports.
        if (productType.equals("inapp")) {
            PremiumManager.getInstance().fetchProducts(this, this, "subs");
        } else {
            // runOnUiThread runs the navigation on the main thread whichever thread delivered the
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(FetchPlansActivity.this, SubscriptionActivity.class));
                    finish();
                }
            });
        }
    }
}
