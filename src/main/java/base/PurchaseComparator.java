/*
 * Long.compare on swapped times gives descending order: for times 100 and 200, compare(100, 200)
 * returns 1, placing the 200 purchase first.
 */
package base;

import com.android.billingclient.api.Purchase;
import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

/**
 * Orders purchases newest first.
 */
public class PurchaseComparator implements Comparator<Purchase> {
    public PurchaseComparator(SubscriptionActivity activity) {
    }

    @Override
    public int compare(Purchase first, Purchase second) {
        return Long.compare(second.getPurchaseTime(), first.getPurchaseTime());
    }
}
