/*
 * Turns each received broadcast into a BillingResult built from the intent's extras and reports it
 * to the listener without any purchase list.
 */
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import internal.BillingHelper;

/**
 * The broadcast receiver of a BillingBroadcastManager; passes purchase updates to the listener.
 */
public final class BillingBroadcastReceiver extends BroadcastReceiver {
    public final BillingBroadcastManager receiverHolder;
    public final PurchasesUpdateListener listener;
    public boolean registered;

    public BillingBroadcastReceiver(BillingBroadcastManager receiverHolder, PurchasesUpdateListener listener, BillingCallback callback) {
        this.receiverHolder = receiverHolder;
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        // Both readers fall back on null extras, giving code 6 and an empty message; extras
        // without a code give 0.
        result.responseCode = BillingHelper.getResponseCode(extras, "BillingBroadcastManager");
        result.debugMessage = BillingHelper.getDebugMessage(extras, "BillingBroadcastManager");
        // The listener receives null in place of purchases, so it must accept that.
        listener.onPurchasesUpdated(result, null);
    }
}
