package model;

import com.android.billingclient.api.ProductDetails;

/**
 * One row of the paywall: a store product with its shown title, price text and state.
 */
public class Plan {
    /**
     * Matches the store product id, and productInfo holds that product's details for the purchase.
     */
    public String productId;
    public String price;
    public String currencyCode;
    public String billingPeriod;
    public String title;
    public String details;
    public ProductDetails productInfo;
    public int index;
    public int order;
    public boolean hasFreeTrial;
    public boolean defaultPlan;
    public boolean selected;
    public boolean expired;
    // monthly and weekly are hidden explicitly; the others are shown
    public boolean visible = true;
}
