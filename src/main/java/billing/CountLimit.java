package billing;

/**
 * One plan_details row: a purchased plan and the credit left on it.
 */
public class CountLimit {
    /**
     * Null means no id yet, and SQLite assigns one on insert.
     */
    public Long id;
    public String orderId;
    public String purchaseToken;
    public Long userDetailRecordId;
    public String productId;
    public String productType;
    public String currentPlanType;
    /**
     * Both day counts are kept as text, not as numbers.
     */
    public String freeTrialDayCount;
    public String availableFreeTrialDayCount;
    public int totalCredit;
    public int availableCredit;
    public boolean isPlanExpired;
    public boolean isPlanRenewed;
    public String dateTime;
    public String updatedDateTime;
}
