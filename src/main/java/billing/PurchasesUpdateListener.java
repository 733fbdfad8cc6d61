/*
 * Callback told of purchase updates along with the billing result that produced them.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdateListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> resultList);
}
