/*
 * Saves and reads CountLimit records in the plan_details table of a SQLite database managed by
 * Room. The constructor builds four reusable statements on the shared RoomDatabase. Two of them
 * take a whole CountLimit: an insert and a full-row update. The other two change only
 * is_plan_expired and available_credit, one matching by user_detail_record_id and one by id. Each
 * write runs in its own transaction, which commits only if the statement returns without throwing.
 * Each read borrows a pooled RoomSQLiteQuery and maps at most the first cursor row onto a new
 * CountLimit or a boolean. It then closes the cursor and returns the query to the pool in finally.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.CountLimit;
import androidx.room.util.CursorUtil;

/**
 * CountLimit fields map to plan_details columns by placeholder position. The insert and update
 * adapters bind the same 15 columns in the same order. A new column therefore has to be added to
 * both query strings, both bind methods and the column lookups in both find methods.
 */
@SuppressWarnings({"all", "deprecation"})
public final class PlanDaoImpl implements CountLimitDao {
    // Database that owns every statement and transaction below; it must stay open while this DAO
    // is in use.
    public final RoomDatabase __db;

    // Insert statement that is compiled once and reused by insert() while no other call holds it.
    public final EntityInsertionAdapter<CountLimit> __insertionAdapterOfCountLimit;

    // Full-row UPDATE keyed on id, used only by update().
    public final EntityDeletionOrUpdateAdapter<CountLimit> __updateAdapterOfCountLimit;

    // Shared statement behind countByFlag, which changes every plan row of one user.
    public final SharedSQLiteStatement __preparedStmtOfUpdatePlanByUser;

    // Shared statement behind updateByFlag, which changes the rows whose id matches.
    public final SharedSQLiteStatement __preparedStmtOfUpdatePlanById;

    // Only builds the adapter objects. No SQL is compiled or run until a method first acquires one
    // of these statements.
    public PlanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCountLimit = new EntityInsertionAdapter<CountLimit>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation makes this statement throw. insert() then
                // skips setTransactionSuccessful and the whole transaction rolls back.
                return "INSERT OR ABORT INTO `plan_details` (`id`,`order_id`,`purchase_token`,`user_detail_record_id`,`product_id`,`product_type`,`current_plan_type`,`free_trial_day_count`,`available_free_trial_day_count`,`total_credit`,`available_credit`,`is_plan_expired`,`is_plan_renewed`,`date_time`,`updated_date_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 15 in the column order of the INSERT text. Each nullable
            // object field binds SQL NULL instead of passing null to bindString or bindLong.
            @Override
            public void bind(SupportSQLiteStatement stmt, CountLimit value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                if (value.purchaseToken == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.purchaseToken);
                }
                if (value.userDetailRecordId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.userDetailRecordId);
                }
                if (value.productId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.productId);
                }
                if (value.productType == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.productType);
                }
                if (value.currentPlanType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.currentPlanType);
                }
                if (value.freeTrialDayCount == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.freeTrialDayCount);
                }
                if (value.availableFreeTrialDayCount == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.availableFreeTrialDayCount);
                }
                // The credit columns have no NULL branch, so whatever number the fields hold is
                // written; for example, an availableCredit of 0 is stored as 0, not as NULL.
                stmt.bindLong(10, value.totalCredit);
                stmt.bindLong(11, value.availableCredit);
                final int _tmp;
                // Booleans are stored as 1 or 0, and the find methods turn them back into booleans
                // with != 0.
                _tmp = value.isPlanExpired ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPlanRenewed ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                // Both timestamp columns are stored as text exactly as the fields hold them, with
                // no parsing or formatting here.
                if (value.dateTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.dateTime);
                }
                if (value.updatedDateTime == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.updatedDateTime);
                }
            }
        };
        this.__updateAdapterOfCountLimit = new EntityDeletionOrUpdateAdapter<CountLimit>(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause matches the same value that slot 1 writes back into id. A row
                // can therefore be found and rewritten this way, but its id cannot be changed.
                return "UPDATE OR ABORT `plan_details` SET `id` = ?,`order_id` = ?,`purchase_token` = ?,`user_detail_record_id` = ?,`product_id` = ?,`product_type` = ?,`current_plan_type` = ?,`free_trial_day_count` = ?,`available_free_trial_day_count` = ?,`total_credit` = ?,`available_credit` = ?,`is_plan_expired` = ?,`is_plan_renewed` = ?,`date_time` = ?,`updated_date_time` = ? WHERE `id` = ?";
            }

            // Binds the same 15 SET values as the insert adapter, then binds id a second time at
            // slot 16 for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, CountLimit value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                if (value.purchaseToken == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.purchaseToken);
                }
                if (value.userDetailRecordId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.userDetailRecordId);
                }
                if (value.productId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.productId);
                }
                if (value.productType == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.productType);
                }
                if (value.currentPlanType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.currentPlanType);
                }
                if (value.freeTrialDayCount == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.freeTrialDayCount);
                }
                if (value.availableFreeTrialDayCount == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.availableFreeTrialDayCount);
                }
                stmt.bindLong(10, value.totalCredit);
                stmt.bindLong(11, value.availableCredit);
                final int _tmp;
                _tmp = value.isPlanExpired ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPlanRenewed ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                if (value.dateTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.dateTime);
                }
                if (value.updatedDateTime == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.updatedDateTime);
                }
                // WHERE `id` = ?
                if (value.id == null) {
                    // With a null id the WHERE clause becomes id = NULL, which SQL never treats as
                    // true. Nothing is updated and update() returns 0.
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.id);
                }
            }
        };
        this.__preparedStmtOfUpdatePlanByUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Slot 1 is is_plan_expired as 1 or 0, slot 2 is available_credit and slot 3 is
                // user_detail_record_id. Every plan row of that user changes, not only the newest
                // one.
                final String _query = "Update plan_details SET is_plan_expired = ?, available_credit = ? where user_detail_record_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePlanById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same slots as the per-user statement, but slot 3 is matched against the row id.
                final String _query = "Update plan_details SET is_plan_expired=?, available_credit=? where id=?";
                return _query;
            }
        };
    }

    // Returns the rowid of the new row as reported by insertAndReturnId. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls back.
    @Override
    public long insert(final CountLimit countLimit) {
        // Room rejects this blocking call when it is made from inside a suspending transaction,
        // before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfCountLimit.insertAndReturnId(countLimit);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows the UPDATE changed for this one object, which is 0 when no row
    // has its id. _total starts at 0 and receives a single handle() result.
    @Override
    public int update(final CountLimit countLimit) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle() borrows the shared UPDATE, binds the object through bind above, runs it and
            // returns the changed-row count.
            _total +=__updateAdapterOfCountLimit.handle(countLimit);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs an UPDATE that sets is_plan_expired and available_credit on every row with the given
    // user_detail_record_id. It returns how many rows changed; for example, three stored plans for
    // that user give 3, and none give 0.
    @Override
    public int countByFlag(final boolean isPlanExpired, final int availableCredit,
            final long userDetailRecordId) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. If it is not handed back through release(), later
        // calls each compile a fresh copy instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlanByUser.acquire();
        int _argIndex = 1;
        final int _tmp;
        // isPlanExpired is bound as 1 or 0, the same encoding the adapters use when they write the
        // column.
        _tmp = isPlanExpired ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, availableCredit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userDetailRecordId);
        // All three values are bound before the transaction opens, and only executeUpdateDelete
        // runs inside it.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // release() runs after endTransaction in finally, so the statement is returned even
            // when the update throws.
            __preparedStmtOfUpdatePlanByUser.release(_stmt);
        }
    }

    // Same update as countByFlag but matched on the row id. Returns how many rows had that id and
    // were changed.
    @Override
    public int updateByFlag(final boolean isPlanExpired, final int availableCredit, final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlanById.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = isPlanExpired ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, availableCredit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // The transaction commits only if executeUpdateDelete returns normally; otherwise
        // endTransaction discards the change.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePlanById.release(_stmt);
        }
    }

    // Matches on user_detail_record_id, not on id, and returns that user's plan row with the
    // highest id, or null if the user has none. For example, rows with ids 4 and 9 for the same
    // user yield the row with id 9.
    @Override
    public CountLimit findById(final long userDetailId) {
        final String _sql = "SELECT * FROM plan_details where user_detail_record_id=? ORDER BY id DESC LIMIT 1";
        // Borrows a pooled query sized for one argument, which release() in finally hands back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userDetailId);
        __db.assertNotSuspendingTransaction();
        // false asks for the live cursor rather than a copied one, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the order in which SELECT * returns them does not
            // matter. A missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
            final int _cursorIndexOfUserDetailRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_detail_record_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
            final int _cursorIndexOfCurrentPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "current_plan_type");
            final int _cursorIndexOfFreeTrialDayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "free_trial_day_count");
            final int _cursorIndexOfAvailableFreeTrialDayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "available_free_trial_day_count");
            final int _cursorIndexOfTotalCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "total_credit");
            final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "available_credit");
            final int _cursorIndexOfIsPlanExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_plan_expired");
            final int _cursorIndexOfIsPlanRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_plan_renewed");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
            final int _cursorIndexOfUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date_time");
            final CountLimit _result;
            // LIMIT 1 leaves at most one row, so this branch either maps that row or returns null
            // for an empty result.
            if(_cursor.moveToFirst()) {
                _result = new CountLimit();
                // Every nullable column is checked with isNull first, so SQL NULL becomes a null
                // field and getLong or getString is called only on stored values.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _result.orderId = null;
                } else {
                    _result.orderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                    _result.purchaseToken = null;
                } else {
                    _result.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }
                if (_cursor.isNull(_cursorIndexOfUserDetailRecordId)) {
                    _result.userDetailRecordId = null;
                } else {
                    _result.userDetailRecordId = _cursor.getLong(_cursorIndexOfUserDetailRecordId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _result.productId = null;
                } else {
                    _result.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfProductType)) {
                    _result.productType = null;
                } else {
                    _result.productType = _cursor.getString(_cursorIndexOfProductType);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentPlanType)) {
                    _result.currentPlanType = null;
                } else {
                    _result.currentPlanType = _cursor.getString(_cursorIndexOfCurrentPlanType);
                }
                if (_cursor.isNull(_cursorIndexOfFreeTrialDayCount)) {
                    _result.freeTrialDayCount = null;
                } else {
                    _result.freeTrialDayCount = _cursor.getString(_cursorIndexOfFreeTrialDayCount);
                }
                if (_cursor.isNull(_cursorIndexOfAvailableFreeTrialDayCount)) {
                    _result.availableFreeTrialDayCount = null;
                } else {
                    _result.availableFreeTrialDayCount = _cursor.getString(_cursorIndexOfAvailableFreeTrialDayCount);
                }
                // The credit columns are read with getInt and no isNull check.
                _result.totalCredit = _cursor.getInt(_cursorIndexOfTotalCredit);
                _result.availableCredit = _cursor.getInt(_cursorIndexOfAvailableCredit);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPlanExpired);
                // Any nonzero stored value reads as true (for example 1 or 2), and only 0 reads as
                // false.
                _result.isPlanExpired = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPlanRenewed);
                _result.isPlanRenewed = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _result.dateTime = null;
                } else {
                    _result.dateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                if (_cursor.isNull(_cursorIndexOfUpdatedDateTime)) {
                    _result.updatedDateTime = null;
                } else {
                    _result.updatedDateTime = _cursor.getString(_cursorIndexOfUpdatedDateTime);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released in finally, so both are freed even when
            // a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports whether any plan_details row has this order_id. EXISTS yields a single row holding 1
    // or 0, which is read back as a boolean.
    @Override
    public boolean exists(final String orderId) {
        final String _sql = "SELECT EXISTS(SELECT * FROM plan_details WHERE order_id=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null orderId binds NULL, and order_id = NULL is never true in SQL. The result is then
        // false even if rows with a null order_id exist.
        if (orderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orderId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // The false branch covers an empty cursor. Otherwise the single EXISTS value decides
            // the result.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only reads: returns true when a plan_details row with this id exists and false otherwise. No
    // row is removed.
    @Override
    public boolean delete(final long id) {
        final String _sql = "SELECT EXISTS(SELECT * FROM plan_details WHERE id=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // True when the user has at least one plan with this product_type. A null productType binds
    // NULL, matches nothing and gives false.
    @Override
    public boolean existsByIdAndType(final long userDetailId, final String productType) {
        final String _sql = "SELECT EXISTS(SELECT * FROM plan_details WHERE user_detail_record_id=? AND product_type=?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userDetailId);
        _argIndex = 2;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Filters on user_detail_record_id and product_id (not product_type) and returns the first
    // matching row, or null.
    @Override
    public CountLimit findByIdAndType(final long userDetailId, final String productId) {
        // There is no ORDER BY, so when several rows match, SQLite decides which one comes first.
        final String _sql = "SELECT * FROM plan_details where user_detail_record_id=? AND product_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userDetailId);
        _argIndex = 2;
        // A null productId binds NULL, which matches no row, so the method returns null.
        if (productId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The lookup by name works as in findById: column order does not matter and a missing
            // column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
            final int _cursorIndexOfUserDetailRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_detail_record_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
            final int _cursorIndexOfCurrentPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "current_plan_type");
            final int _cursorIndexOfFreeTrialDayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "free_trial_day_count");
            final int _cursorIndexOfAvailableFreeTrialDayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "available_free_trial_day_count");
            final int _cursorIndexOfTotalCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "total_credit");
            final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "available_credit");
            final int _cursorIndexOfIsPlanExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_plan_expired");
            final int _cursorIndexOfIsPlanRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_plan_renewed");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
            final int _cursorIndexOfUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date_time");
            final CountLimit _result;
            // Only the first row is mapped, and any further matching rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new CountLimit();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _result.orderId = null;
                } else {
                    _result.orderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                    _result.purchaseToken = null;
                } else {
                    _result.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }
                if (_cursor.isNull(_cursorIndexOfUserDetailRecordId)) {
                    _result.userDetailRecordId = null;
                } else {
                    _result.userDetailRecordId = _cursor.getLong(_cursorIndexOfUserDetailRecordId);
                }
                if (_cursor.isNull(_cursorIndexOfProductId)) {
                    _result.productId = null;
                } else {
                    _result.productId = _cursor.getString(_cursorIndexOfProductId);
                }
                if (_cursor.isNull(_cursorIndexOfProductType)) {
                    _result.productType = null;
                } else {
                    _result.productType = _cursor.getString(_cursorIndexOfProductType);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentPlanType)) {
                    _result.currentPlanType = null;
                } else {
                    _result.currentPlanType = _cursor.getString(_cursorIndexOfCurrentPlanType);
                }
                if (_cursor.isNull(_cursorIndexOfFreeTrialDayCount)) {
                    _result.freeTrialDayCount = null;
                } else {
                    _result.freeTrialDayCount = _cursor.getString(_cursorIndexOfFreeTrialDayCount);
                }
                if (_cursor.isNull(_cursorIndexOfAvailableFreeTrialDayCount)) {
                    _result.availableFreeTrialDayCount = null;
                } else {
                    _result.availableFreeTrialDayCount = _cursor.getString(_cursorIndexOfAvailableFreeTrialDayCount);
                }
                _result.totalCredit = _cursor.getInt(_cursorIndexOfTotalCredit);
                _result.availableCredit = _cursor.getInt(_cursorIndexOfAvailableCredit);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPlanExpired);
                // Any nonzero value stored in is_plan_expired or is_plan_renewed reads as true.
                _result.isPlanExpired = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPlanRenewed);
                _result.isPlanRenewed = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _result.dateTime = null;
                } else {
                    _result.dateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                if (_cursor.isNull(_cursorIndexOfUpdatedDateTime)) {
                    _result.updatedDateTime = null;
                } else {
                    _result.updatedDateTime = _cursor.getString(_cursorIndexOfUpdatedDateTime);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

}
