/*
 * Holds a context and a BillingBroadcastReceiver built from the given listener and callback, and
 * unregisters that receiver only while its registered flag is set.
 */
package billing;

import android.content.Context;

import internal.BillingHelper;

public final class BillingBroadcastManager {
    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context,
                            PurchasesUpdateListener listener, BillingCallback callback) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver(this, listener, callback);
    }

    public final void unregisterReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver it does not hold,
        // so the flag guards the call and an unregistered receiver only produces a warning.
        if (receiver.registered) {
            context.unregisterReceiver(receiver);
            receiver.registered = false;
        } else BillingHelper.logWarning("BillingBroadcastManager", "Receiver is not registered.");

    }
}
