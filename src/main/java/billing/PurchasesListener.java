/*
 * Callback receiving a billing result with the purchases a query found.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
