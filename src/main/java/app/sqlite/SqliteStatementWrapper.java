/*
 * Lets a platform SQLiteStatement run through the SupportSQLiteStatement interface. Binding goes
 * through the inherited wrapper methods, and execution goes through the statement reference held
 * here.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public class SqliteStatementWrapper extends SqliteProgramWrapper implements SupportSQLiteStatement {

    /**
     * The same object passed to super, kept with its SQLiteStatement type so the execute methods
     * need no cast.
     */
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    /**
     * Returns the platform result: the new row id, or -1 if no row was inserted.
     */
    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows the statement changed.
        return statement.executeUpdateDelete();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
