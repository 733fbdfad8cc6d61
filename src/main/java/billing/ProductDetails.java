/*
 * Value object built from a product JSON object that keeps id, type and offer token, with
 * equality, hashing and text form over all three.
 */
package billing;

import java.util.Arrays;

import org.json.JSONObject;

public final class ProductDetails {
    public final String productId;
    public final String productType;
    public final String offerToken;

    public ProductDetails(JSONObject json) {
        this.productId = json.optString("productId");
        this.productType = json.optString("productType");
        String offerTokenStr = json.optString("offerToken");
        // optString gives an empty string for a missing key, so an absent or empty offer token is
        // stored as null.
        this.offerToken = offerTokenStr.isEmpty() ? null : offerTokenStr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ProductDetails)) {
            return false;
        } else {
            ProductDetails productDetails = (ProductDetails) obj;
            // Reference equality covers two null tokens, and the null check keeps a null token
            // from being compared with equals.
            return this.productId.equals(productDetails.productId) && this.productType.equals(productDetails.productType) && (this.offerToken == productDetails.offerToken || this.offerToken != null && this.offerToken.equals(productDetails.offerToken));
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields equals compares, so equal objects share a hash.
        return Arrays.hashCode(new Object[]{this.productId, this.productType, this.offerToken});
    }

    @Override
    public final String toString() {
        return String.format("{id: %s, type: %s, offer token: %s}", this.productId, this.productType, this.offerToken);
    }
}
