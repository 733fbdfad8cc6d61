package billing;

import com.android.billingclient.api.ProductDetailsResponseListener;

/**
 * Receives the answer of a product details query.
 */
public interface QueryCallback extends ProductDetailsResponseListener {
}
