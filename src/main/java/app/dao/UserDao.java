/*
 * Declares insert, premium-flag update and device-id lookups for BillingState user records.
 */
package app.dao;

import billing.BillingState;

public interface UserDao {
    long insertUser(BillingState userDetail);

    int updateUserPremium(String deviceId, boolean isPremium);

    boolean existsByDeviceId(String deviceId);

    BillingState getUserByDeviceId(String deviceId);
}
