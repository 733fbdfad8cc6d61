package billing;

import java.util.List;

/**
 * Wraps the product list that the fetcher splits into chunks and reads the query type from.
 */
public final class ProductDetailsRequest {
    public final List service;

    public ProductDetailsRequest(Builder localBuilder) {
        this.service = localBuilder.service;
    }

    /**
     * An id and type pair; the fetcher sends the ids and uses the first product's type.
     */
    public static class Product {
        public final String productId;
        public final String productType;

        public Product(Builder localBuilder) {
            this.productId = localBuilder.productId;
            this.productType = localBuilder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;

            public Builder() {
            }
        }
    }

    public static class Builder {
        public List service;

        public Builder() {
        }
    }
}
