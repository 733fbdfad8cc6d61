/*
 * Declares storage for DailyLimitDetail records: insert, update, latest lookup by order ID, and a
 * check for a record on a given date.
 */
package app.dao;

import entity.DailyLimitDetail;

public interface DailyLimitDao {

    int update(DailyLimitDetail detail);

    DailyLimitDetail findLatestByOrderId(String orderId);

    long insert(DailyLimitDetail detail);

    boolean existsOnDate(String orderId, String createdDate);
}
