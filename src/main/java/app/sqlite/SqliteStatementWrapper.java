package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import j1.f_2;

/**
 * Keeps a typed SQLiteStatement reference so inserts and updates can be run directly, alongside
 * the inherited binders.
 */
public class SqliteStatementWrapper extends SqliteProgramWrapper implements f_2 {

    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long g0() {
        return statement.executeInsert();
    }

    @Override
    public int q() {
        return statement.executeUpdateDelete();
    }
}
