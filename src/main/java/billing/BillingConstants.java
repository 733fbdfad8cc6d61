package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Constants only. Callers that get FALLBACK_RESULT see SERVICE_TIMEOUT.
 */
public final class BillingConstants {
    /**
     * The answer when the store does not reply in time.
     */
    public static final BillingResult FALLBACK_RESULT = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT).setDebugMessage("Timeout communicating with service.").build();
}
