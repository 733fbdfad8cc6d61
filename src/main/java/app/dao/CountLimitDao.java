/*
 * Declares storage operations on CountLimit records: insert, update and delete, lookups by id and
 * type, existence checks, and an update and a count selected by a flag, a status and an order ID.
 */
package app.dao;

import billing.CountLimit;

public interface CountLimitDao {

    int update(CountLimit countLimit);

    CountLimit findByIdAndType(long limit, String isUsed);

    long insert(CountLimit countLimit);

    boolean existsByIdAndType(long limit, String isUsed);

    boolean exists(String orderId);

    boolean delete(long code);

    CountLimit findById(long orderId);

    int updateByFlag(boolean isUsed, int currentStatus, long orderId);

    int countByFlag(boolean isUsed, int currentStatus, long orderId);
}
