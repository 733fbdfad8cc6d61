/*
 * Saves and reads BillingState rows in the user_details table through a RoomDatabase passed to the
 * constructor. The constructor prepares a reusable insert that binds all six columns and a shared
 * update that sets is_premium for a device_id. No SQL runs until a method is called. Writes run in
 * their own transaction, which commits only if the statement returns normally, and the shared
 * update statement is released in finally. Lookups bind the device id into a pooled query, map the
 * first cursor row, and close the cursor and release the query in finally.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.BillingState;
import androidx.room.util.CursorUtil;

/**
 * The column order in the INSERT text and in bind must stay in step. For example, slot 4 is
 * is_premium, stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BillingState> __insertionAdapterOfUserDetailEntity;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUserPremium;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDetailEntity = new EntityInsertionAdapter<BillingState>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the insert throw, so insertUser returns no
        // id and its transaction rolls back.
        return "INSERT OR ABORT INTO `user_details` (`id`,`device_id`,`app_version`,`is_premium`,`date_time`,`updated_date_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingState value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
        if (value.appVersion == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appVersion);
        }
        final int _tmp;
        // isPremium is stored as 1 or 0, and getUserByDeviceId reads any nonzero value back as
        // true.
        _tmp = value.isPremium ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.dateTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dateTime);
        }
        if (value.updatedDateTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.updatedDateTime);
        }
      }
    };
    this.__preparedStmtOfUpdateUserPremium = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with this device_id receives the new flag, and the update returns how many
        // rows matched.
        final String _query = "Update user_details SET is_premium = ? where device_id =?";
        return _query;
      }
    };
  }

  @Override
  public long insertUser(final BillingState userDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUserDetailEntity.insertAndReturnId(userDetail);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed. A null deviceId binds NULL, matches no row and gives 0.
  @SuppressWarnings("ConstantConditions")
  @Override
  public int updateUserPremium(String deviceId, final boolean isPremium) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserPremium.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isPremium ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, so the next call can reuse it even
      // after a failure.
      __preparedStmtOfUpdateUserPremium.release(_stmt);
    }
  }

  // True when any user_details row has this device_id. EXISTS yields one row holding 0 or 1, and a
  // null deviceId matches nothing.
  @SuppressWarnings("ConstantConditions")
  @Override
  public boolean existsByDeviceId(String deviceId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM user_details WHERE device_id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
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

  // Returns the first row for this device id, or null when there is none. There is no ORDER BY, so
  // if several rows share the device id, the one returned is whichever SQLite yields first.
  @SuppressWarnings("ConstantConditions")
  @Override
  public BillingState getUserByDeviceId(String deviceId) {
    final String _sql = "SELECT * FROM user_details where device_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "is_premium");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfUpdatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date_time");
      final BillingState _result;
      if(_cursor.moveToFirst()) {
        _result = new BillingState();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _result.deviceId = null;
        } else {
          _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _result.appVersion = null;
        } else {
          _result.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        // Any nonzero is_premium reads as true, and only 0 reads as false.
        _result.isPremium = _tmp != 0;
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
