/*
 * Holds a per-order daily count limit and whether it was used, with dates and times kept as
 * separate strings.
 */
package entity;

/**
 * One daily_limit_detail row.
 */
public class DailyLimitDetail {
    public Long id;
    public String orderId;
    public long dailyCountLimit;
    public boolean isDailyLimitUsed;
    public String createdDate;
    public String createdTime;
    public String updatedDate;
    public String updatedTime;
}
