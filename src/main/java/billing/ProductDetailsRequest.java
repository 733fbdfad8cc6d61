/*
 * Request listing the products to query, each with an id and type, built from mutable builders
 * whose fields are set directly.
 */
package billing;

import java.util.List;

public final class ProductDetailsRequest {
    public final List productList;

    public ProductDetailsRequest(Builder builder) {
        // The builder's list is shared by reference, so later changes to it show in the request.
        this.productList = builder.productList;
    }

    public static class Product {
        public final String productId;
        public final String productType;

        /**
         * Copies id and type as they are, with no check for null.
         */
        public Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;

            public Builder() {
            }
        }
    }

    public static class Builder {
        public List productList;

        public Builder() {
        }
    }
}
