package app.dao;

import android.database.Cursor;

import entity.HistoryEntry;
import f1.j_2;
import f1.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
    public final j_2 __db;
    public final f1.f_2<HistoryEntry> __insertionAdapterOfHistoryEntry;

    public HistoryDaoImpl(final j_2 __db) {
        this.__db = __db;
        // Bind indexes 1 to 7 follow the column list in the SQL; keep them in step.
        this.__insertionAdapterOfHistoryEntry = new f1.f_2<HistoryEntry>(__db) {
            @Override
            public String c() {
                return "INSERT OR ABORT INTO `history` (`id`,`user_id`,`type`,`subject`,`msg_result`,`created_date`,`created_time`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void e(final j1.f_2 statement, final HistoryEntry entity) {
                if (entity.id == null) {
                    statement.y(1);
                } else {
                    statement.S(1, entity.id);
                }
                if (entity.userId == null) {
                    statement.y(2);
                } else {
                    statement.S(2, entity.userId);
                }
                // type is bound without a null branch, so it is always written as a number.
                statement.S(3, entity.type);
                if (entity.subject == null) {
                    statement.y(4);
                } else {
                    statement.c(4, entity.subject);
                }
                if (entity.msgResult == null) {
                    statement.y(5);
                } else {
                    statement.c(5, entity.msgResult);
                }
                if (entity.createdDate == null) {
                    statement.y(6);
                } else {
                    statement.c(6, entity.createdDate);
                }
                if (entity.createdTime == null) {
                    statement.y(7);
                } else {
                    statement.c(7, entity.createdTime);
                }
            }
        };
        // The flag is created and dropped without being stored.
        new AtomicBoolean(false);
    }

    // Returns every history row, in the order SQLite yields them, with no ORDER BY; an empty table
    // gives an empty list, never null.
    @Override
    public List<HistoryEntry> getAll() {
        final l_2 _statement = l_2.x("SELECT * FROM history", 0);
        this.__db.b();
        final Cursor _cursor = h1.b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = d1.a_2.m(_cursor, "id");
            final int _cursorIndexOfUserId = d1.a_2.m(_cursor, "user_id");
            final int _cursorIndexOfType = d1.a_2.m(_cursor, "type");
            final int _cursorIndexOfSubject = d1.a_2.m(_cursor, "subject");
            final int _cursorIndexOfMsgResult = d1.a_2.m(_cursor, "msg_result");
            final int _cursorIndexOfCreatedDate = d1.a_2.m(_cursor, "created_date");
            final int _cursorIndexOfCreatedTime = d1.a_2.m(_cursor, "created_time");
            // Sized from getCount so the list does not grow while filling.
            final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryEntry _item;
                _item = new HistoryEntry();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                }
                // type is read without a null check; a NULL column comes back as 0.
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
            _cursor.close();
            // Cursor and statement are released whether or not mapping succeeds.
            _statement.U();
        }
    }

    @Override
    public long insert(final HistoryEntry entry) {
        // The insert runs in a transaction that commits only if the write returns normally.
        this.__db.b();
        this.__db.c();
        long _result;
        try {
            _result = this.__insertionAdapterOfHistoryEntry.g(entry);
            this.__db.p();
            return _result;
        } finally {
            this.__db.f();
        }
    }
}
