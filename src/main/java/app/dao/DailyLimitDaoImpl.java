/*
 * Implements DailyLimitDao over a Room database for the daily_limit_detail table. The constructor
 * builds one insert adapter and one update adapter, each binding a DailyLimitDetail's eight
 * columns in a fixed order. insert and update run those adapters inside a transaction. The two
 * queries acquire a pooled RoomSQLiteQuery, bind their arguments, read a Cursor and release both
 * in finally. All four methods share the one RoomDatabase and call assertNotSuspendingTransaction
 * before touching it.
 */
package app.dao;

import android.database.Cursor;

import entity.DailyLimitDetail;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyLimitDaoImpl implements DailyLimitDao {
    // Shared by both adapters and every method; it supplies the transactions and runs the cursors.
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DailyLimitDetail> __insertionAdapterOfDailyLimitDetail;
    public final EntityDeletionOrUpdateAdapter<DailyLimitDetail> __updateAdapterOfDailyLimitDetail;

    public DailyLimitDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, throw instead of
        // replacing the row; bind fills the placeholders by position, so the column list and the
        // bind indexes must stay in step.
        this.__insertionAdapterOfDailyLimitDetail = new EntityInsertionAdapter<DailyLimitDetail>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `daily_limit_detail` (`id`,`order_id`,`daily_count_limit`,`is_daily_limit_used`,`created_date`,`created_time`,`updated_date`,`updated_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DailyLimitDetail entity) {
                // id is a nullable wrapper, so null binds NULL instead of being unboxed into
                // bindLong, which would throw NullPointerException; the other nullable fields
                // follow the same pattern.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
                if (entity.orderId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.orderId);
                }
                statement.bindLong(3, entity.dailyCountLimit);
                // SQLite has no boolean type, so the flag is stored as 1 or 0; findLatestByOrderId
                // turns any non-zero value back into true.
                final int _tmp = entity.isDailyLimitUsed ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.createdDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.createdDate);
                }
                if (entity.createdTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.createdTime);
                }
                if (entity.updatedDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.updatedDate);
                }
                if (entity.updatedTime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.updatedTime);
                }
            }
        };
        // Rewrites all eight columns of the row whose id matches; the id is bound twice, once as
        // the SET value at index 1 and once as the WHERE key at index 9.
        this.__updateAdapterOfDailyLimitDetail = new EntityDeletionOrUpdateAdapter<DailyLimitDetail>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `daily_limit_detail` SET `id` = ?,`order_id` = ?,`daily_count_limit` = ?,`is_daily_limit_used` = ?,`created_date` = ?,`created_time` = ?,`updated_date` = ?,`updated_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DailyLimitDetail entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
                if (entity.orderId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.orderId);
                }
                statement.bindLong(3, entity.dailyCountLimit);
                final int _tmp = entity.isDailyLimitUsed ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (entity.createdDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.createdDate);
                }
                if (entity.createdTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.createdTime);
                }
                if (entity.updatedDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.updatedDate);
                }
                if (entity.updatedTime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.updatedTime);
                }
                // With a null id the WHERE clause becomes `id = NULL`, which matches no row, so
                // handle reports 0 rows changed.
                if (entity.id == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.id);
                }
            }
        };
    }

    // Returns the count of rows changed, which is 0 when no stored row has the detail's id.
    @Override
    public int update(final DailyLimitDetail detail) {
        // The begin, mark, end sequence begins a transaction, marks it successful only after the write,
        // and always ends it; if the write throws, the mark is skipped and the work is not committed.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        int _total = 0;
        try {
            _total +=__updateAdapterOfDailyLimitDetail.handle(detail);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns the row with the highest id for the order, treated as the latest, or null when the
    // order has no rows.
    @Override
    public DailyLimitDetail findLatestByOrderId(String orderId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_limit_detail where order_id=? ORDER BY id DESC LIMIT 1", 1);
        int _argIndex = 1;
        // A null orderId binds NULL, and `order_id = NULL` never matches, so the method returns
        // null.
        if (orderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orderId);
        }
        this.__db.assertNotSuspendingTransaction();
        // false leaves the cursor as returned instead of copying it into memory, and null means
        // the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each column index is looked up by name once, before any row is read; a missing
            // column throws here instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfDailyCountLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_count_limit");
            final int _cursorIndexOfIsDailyLimitUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_daily_limit_used");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final DailyLimitDetail _result;
            // moveToFirst returns false on an empty result, and that is the only path that returns
            // null.
            if(_cursor.moveToFirst()) {
                _result = new DailyLimitDetail();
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
                _result.dailyCountLimit = _cursor.getLong(_cursorIndexOfDailyCountLimit);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDailyLimitUsed);
                _result.isDailyLimitUsed = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _result.createdDate = null;
                } else {
                    _result.createdDate = _cursor.getString(_cursorIndexOfCreatedDate);
                }
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _result.createdTime = null;
                } else {
                    _result.createdTime = _cursor.getString(_cursorIndexOfCreatedTime);
                }
                if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                    _result.updatedDate = null;
                } else {
                    _result.updatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
                }
                if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
                    _result.updatedTime = null;
                } else {
                    _result.updatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released back to Room's pool even when
            // reading throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the row id from insertAndReturnId; if INSERT OR ABORT hits a conflict it throws,
    // setTransactionSuccessful is skipped, and endTransaction rolls the insert back.
    @Override
    public long insert(final DailyLimitDetail detail) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long _result;
        try {
            _result = this.__insertionAdapterOfDailyLimitDetail.insertAndReturnId(detail);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // EXISTS returns one row holding 1 or 0; the ORDER BY and LIMIT inside do not change that
    // answer. Both values must equal the stored strings exactly: for order "A", a row whose
    // created_date equals the argument yields 1, so the method returns true.
    @Override
    public boolean existsOnDate( String orderId,String createdDate) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM daily_limit_detail WHERE order_id=? AND created_date =? ORDER BY id DESC LIMIT 1)", 2);
        int _argIndex = 1;
        if (orderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orderId);
        }
        // Binds the second placeholder, created_date; the count of 2 passed to acquire must match
        // the two bound arguments.
        _argIndex = 2;
        if (createdDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, createdDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                // Covers an empty cursor; EXISTS itself always returns one row.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
