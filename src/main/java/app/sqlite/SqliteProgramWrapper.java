/*
 * Lets code written against SupportSQLiteProgram bind arguments to, clear and close a platform
 * SQLiteProgram, with no checking or conversion of its own.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adapts an Android SQLiteProgram to the SupportSQLiteProgram binding interface; each method forwards
 * one-to-one, and parameter indexes are 1-based as in SQLite.
 */
public class SqliteProgramWrapper implements SupportSQLiteProgram {

    /**
     * The subclass keeps its own typed reference to this same object for execution.
     */
    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    /**
     * Removes all bound arguments, so the same program can be bound again for another run.
     */
    @Override
    public void clearBindings() {
        program.clearBindings();
    }
}
