/*
 * Wraps android.util.Log at three levels and reads the response code and debug message out of a
 * billing bundle, tolerating null bundles and wrong value types instead of throwing;
 * createExtraParams builds the fixed query bundle.
 */
package internal;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Logging and bundle reading shared by the billing internals.
 */
public final class BillingHelper {
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * A null bundle is an error (6); a missing code means OK (0).
     */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return 6;
        }
        // Reading with get lets a wrong type be told apart from a missing key: a missing code
        // gives 0, while a Long 5 is not an Integer and gives 6.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logVerbose(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarning(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        // A missing or non-string value yields an empty string, never null.
        return message instanceof String ? (String) message : "";
    }

    /**
     * The extra parameters of a product details query.
     */
    public static Bundle createExtraParams(String version, ArrayList products, String accountId) {
        // Only the library version and two fixed settings go in; the format key asks for answers
        // in product-details form.
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", version);
        bundle.putBoolean("enablePendingPurchases", true);
        bundle.putString("SKU_DETAILS_RESPONSE_FORMAT", "PRODUCT_DETAILS");
        return bundle;
    }
}
