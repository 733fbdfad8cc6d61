package billing;

/**
 * One user_details row; also the user state kept as JSON in the preferences.
 */
public class BillingState {
    /**
     * Null means no id yet, and SQLite assigns one on insert.
     */
    public Long id;
    public String deviceId;
    public String appVersion;
    public boolean isPremium;
    public String dateTime;
    public String updatedDateTime;
}
