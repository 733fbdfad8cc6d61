/*
 * Checks how ProductDetailsFetcher queries product details. 45 "inapp" ids go to the client's
 * service in chunks of 20, and the parsed ProductInfo objects are handed to the activity through
 * PremiumManager.ProductListener, which stores them in the manager's inAppProducts. fetch builds
 * the client, request and listener. It records every chunk in calls and every handed-over product
 * in handedOver. A RemoteException on a chosen call ends the query, and what earlier chunks
 * returned is kept.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.BaseActivity;
import premium.PremiumManager;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductDetailsFetcherTest {
    private final List<List<String>> calls = new ArrayList<>();
    private final List<Object> handedOver = new ArrayList<>();
    private final PremiumManager manager = new PremiumManager();

    /** The fetcher takes a QueryCallback and casts it to the premium manager's listener. */
    static class Listener extends PremiumManager.ProductListener implements QueryCallback {
        /**
         * The listener's product type "inapp" is the value onProductsLoaded asserts on.
         */
        Listener(PremiumManager manager, BaseActivity activity) { super(manager, "inapp", activity); }
    }

    /** Runs the fetcher over 45 "inapp" ids; the remote call number failAt (1-based) throws, 0 = none. */
    private void fetch(final int failAt) {
        // version, context and service are set directly on the client. service is the only remote
        // call the fetcher makes here.
        QueryClient client = new QueryClient();
        client.version = "5.1.0";
        client.context = RuntimeEnvironment.getApplication();
        // Records each chunk's ITEM_ID_LIST and answers with one JSON detail per id under
        // DETAILS_LIST.
        client.service = (apiVersion, packageName, type, skus, extra) -> {
            assertEquals("inapp", type);
            List<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
            calls.add(ids);
            // calls.size() is the 1-based number of this call. With failAt 2 the second chunk
            // throws, after the first 20 ids have been answered.
            if (calls.size() == failAt) throw new RemoteException("dead");
            ArrayList<String> details = new ArrayList<>();
            for (String id : ids) details.add("{\"productId\":\"" + id + "\"}");
            Bundle answer = new Bundle();
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        };
        List<ProductDetailsRequest.Product> products = new ArrayList<>();
        // Ids p0 to p44; chunks of 20 split them as 20, 20 and 5.
        for (int i = 0; i < 45; i++) {
            ProductDetailsRequest.Product.Builder b = new ProductDetailsRequest.Product.Builder();
            b.productId = "p" + i;
            b.productType = "inapp";
            products.add(new ProductDetailsRequest.Product(b));
        }
        ProductDetailsRequest.Builder request = new ProductDetailsRequest.Builder();
        request.productList = products;
        BaseActivity activity = new BaseActivity() {
            @Override
            public void onProductsLoaded(List<ProductDetails> list, String productType) {
                assertEquals("inapp", productType);
                // The list handed over is the manager's own inAppProducts object, not a copy.
                assertSame(manager.inAppProducts, list);
                handedOver.addAll((List) list);
            }
        };
        // call() runs the whole query on this thread, so the tests assert right after it returns.
        new ProductDetailsFetcher(client, new ProductDetailsRequest(request),
                new Listener(manager, activity)).call();
    }

    @Test
    public void splitsIdsIntoChunksOf20AndHandsParsedProductsToTheManager() {
        List<ProductDetails> old = new ArrayList<>();
        // A one-element old list, so it can be seen whether it gets cleared.
        old.add(null);
        manager.inAppProducts = old;
        fetch(0);
        assertEquals(3, calls.size());
        assertEquals(20, calls.get(0).size());
        assertEquals(20, calls.get(1).size());
        assertEquals(5, calls.get(2).size());
        // The third chunk starts at index 40: 0–19, 20–39, then 40–44.
        assertEquals("p40", calls.get(2).get(0));
        assertEquals(45, handedOver.size());
        // ProductInfo keeps the raw JSON the service returned for each id.
        assertEquals("{\"productId\":\"p44\"}", ((ProductInfo) handedOver.get(44)).json);
        assertTrue(old.isEmpty()); // the previous list is cleared before being replaced
    }

    @Test
    public void aFailingChunkStopsTheQueryButKeepsEarlierChunksProducts() {
        fetch(2);
        // Call 2 throws, so no third call is made. Only the first chunk's 20 products are handed
        // over and kept in the manager.
        assertEquals(2, calls.size());
        assertEquals(20, handedOver.size());
        assertEquals(20, manager.inAppProducts.size());
    }
}
