/*
 * Runnable that answers a query callback with BillingConstants.FALLBACK_RESULT and an empty
 * product list, without contacting any billing service.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import premium.PremiumManager;

import java.util.ArrayList;

public final class CallbackRunner implements Runnable {
    public final QueryCallback callback;

    public CallbackRunner(QueryCallback queryCallback) {
        this.callback = queryCallback;
    }

    @Override
    public final void run() {
        BillingResult result = BillingConstants.FALLBACK_RESULT;
        ArrayList newList = new ArrayList<>();
        ((PremiumManager.ProductListener) callback).onProductDetailsResponse(result, newList);
    }
}
