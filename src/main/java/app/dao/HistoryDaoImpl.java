/*
 * Implements HistoryDao over a Room database for the history table. The constructor builds one
 * insertion adapter that binds an entry's seven columns, and insert runs it inside a transaction.
 * getAll reads every row through a pooled query and a cursor and turns each row into a
 * HistoryEntry. Both methods share the one RoomDatabase and call assertNotSuspendingTransaction
 * first.
 */
package app.dao;

import android.database.Cursor;

import entity.HistoryEntry;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

    public HistoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT throws on a constraint conflict, such as a duplicate id, instead of
        // overwriting; the bind indexes 1 to 7 must follow the column list.
        this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `history` (`id`,`user_id`,`type`,`subject`,`msg_result`,`created_date`,`created_time`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final HistoryEntry entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
                // userId is a nullable wrapper, so null binds NULL instead of unboxing a null
                // Long.
                if (entity.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.userId);
                }
                statement.bindLong(3, entity.type);
                if (entity.subject == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.subject);
                }
                if (entity.msgResult == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.msgResult);
                }
                if (entity.createdDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.createdDate);
                }
                if (entity.createdTime == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.createdTime);
                }
            }
        };
    }

    @Override
    public List<HistoryEntry> getAll() {
        // The query has no placeholders, so the argument count is 0; with no ORDER BY, rows come
        // back in whatever order the database returns them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM history", 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before the loop, and throw if a column is
            // absent, so a renamed column fails here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfMsgResult = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_result");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            // Sized from the row count; an empty table yields an empty list, not null.
            final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                final HistoryEntry _item;
                _item = new HistoryEntry();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                // Mirrors the insert binding: a NULL user_id comes back as a null Long, not as 0.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfSubject)) {
                    _item.subject = null;
                } else {
                    _item.subject = _cursor.getString(_cursorIndexOfSubject);
                }
                if (_cursor.isNull(_cursorIndexOfMsgResult)) {
                    _item.msgResult = null;
                } else {
                    _item.msgResult = _cursor.getString(_cursorIndexOfMsgResult);
                }
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _item.createdDate = null;
                } else {
                    _item.createdDate = _cursor.getString(_cursorIndexOfCreatedDate);
                }
                if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
                    _item.createdTime = null;
                } else {
                    _item.createdTime = _cursor.getString(_cursorIndexOfCreatedTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to the pool whether the loop
            // finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the new row id; the insert commits only if insertAndReturnId returns normally, and
    // on an exception the transaction ends unmarked, so nothing is written and the exception
    // reaches the caller.
    @Override
    public long insert(final HistoryEntry entry) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long _result;
        try {
            _result = this.__insertionAdapterOfHistoryEntry.insertAndReturnId(entry);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
