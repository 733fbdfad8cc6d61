/*
 * Single no-argument callback signalling that billing work completed.
 */
package billing;

public interface BillingCallback {
    void onComplete();
}
