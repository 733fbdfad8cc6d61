package app.dao;

import billing.CountLimit;

/**
 * Data access for CountLimit rows of the plan_details table.
 */
public interface CountLimitDao {

    int update(CountLimit countLimit);

    CountLimit findByIdAndType(long userDetailId, String productId);

    long insert(CountLimit countLimit);

    boolean existsByIdAndType(long userDetailId, String productType);

    boolean exists(String orderId);

    /**
     * Whether a plan row with this id exists.
     */
    boolean existsById(long id);

    CountLimit findById(long userDetailId);

    int updateByFlag(boolean isPlanExpired, int availableCredit, long id);

    int countByFlag(boolean isPlanExpired, int availableCredit, long userDetailRecordId);
}
