/*
 * Pairs a billing result with its purchase list in final fields, storing both exactly as passed.
 */
package billing;

import java.util.List;

public final class PurchasesResult {
    public final List purchases;
    public final BillingResult billingResult;

    public PurchasesResult(BillingResult billingResult, List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }
}
