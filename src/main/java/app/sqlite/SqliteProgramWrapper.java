package app.sqlite;

import android.database.sqlite.SQLiteProgram;

/**
 * Adapts an Android SQLiteProgram to the j1.d_2 binding interface; each method forwards
 * one-to-one, and parameter indexes are 1-based as in SQLite.
 */
public class SqliteProgramWrapper implements j1.d_2 {

    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void A(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void S(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void a0(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void c(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void y(int index) {
        // Nullable columns must go through here, since the typed binders take no null marker.
        program.bindNull(index);
    }
}
