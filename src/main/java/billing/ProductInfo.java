/*
 * Parses the JSON once in the constructor and keeps the raw text for toString; of the parsed
 * fields only the one-time offer's token is kept. Malformed JSON makes the constructor throw
 * JSONException.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product read from the store's JSON; the one-time offer carries the token a purchase needs.
 */
public final class ProductInfo {
    public final String json;
    public final OfferDetails offerDetails;

    public ProductInfo(String json) throws JSONException {
        this.json = json;
        // A product without a one-time offer object gets null offer details; a missing
        // offerIdToken becomes an empty string through optString.
        JSONObject offer = new JSONObject(json).optJSONObject("oneTimePurchaseOfferDetails");
        this.offerDetails = offer == null ? null : new OfferDetails(offer.optString("offerIdToken"));
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class OfferDetails {
        public final String offerToken;

        public OfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }
    }
}
