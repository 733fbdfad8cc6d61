package standin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Connects the app to the Play Store stand-in: BillingClient.newBuilder(ctx)...build() hands out a
 * PlayStoreBillingClient. Install with
 * {@code @Config(shadows = ShadowBillingClientBuilder.class, instrumentedPackages = "com.android.billingclient")}.
 */
@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder realBuilder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        // The real builder is returned so chained calls go on working on it. Only the listener is
        // kept for build.
        return realBuilder;
    }

    @Implementation
    protected BillingClient build() {
        return new PlayStoreBillingClient(listener);
    }
}
