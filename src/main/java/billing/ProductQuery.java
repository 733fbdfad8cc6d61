/*
 * Mutable query state grouping a package name, account id, product lists and ready and pending
 * flags. Nested holders pair a ProductInfo with its offer token and describe a query item by index
 * and product id.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

public class ProductQuery {
    public String packageName;
    public List productList;
    public String accountId;
    public QueryItem product;
    public ArrayList products;
    public boolean ready;
    public boolean pending;

    public static final class ProductDetailsHolder {
        public final ProductInfo details;
        public final String offerToken;

        public ProductDetailsHolder(Builder builder) {
            this.details = builder.details;
            this.offerToken = builder.offerToken;
        }

        public static class Builder {
            public ProductInfo details;
            public String offerToken;

            public Builder() {
            }

            public Builder setDetails(ProductInfo details) {
                this.details = details;
                // The token is taken from the offer details only when they exist; otherwise it
                // keeps its earlier value, null on a new builder. A null details argument throws
                // NullPointerException.
                if (details.getOfferDetails() != null) {
                    this.offerToken = details.getOfferDetails().offerToken;
                }
                return this;
            }

        }
    }

    public static class QueryItem {
        public int index = 0;
        public String productId;

        public static class QueryItemFlags {
            public boolean active;

            public QueryItemFlags() {
            }
        }
    }
}
