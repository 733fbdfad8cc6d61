/*
 * Room implementation of AppDatabase. createOpenHelper creates the four tables at schema version 1
 * and records IDENTITY_HASH in Room's master table. createInvalidationTracker watches those same
 * four tables. Each DAO getter builds its implementation once, lazily, and hands it this database,
 * so all DAOs share one open helper and one transaction state.
 */
package app.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the shape Room's compiler would give it; Room finds it by the _Impl name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Written into the master table when the database is created and passed to RoomOpenHelper
    // twice as the identity to compare on open; if the value stored in an existing file differs,
    // Room's open-time identity check fails.
    private static final String IDENTITY_HASH = "8f1c2a3b4d5e6f708192a3b4c5d6e7f8";

    private volatile UserDao _userDao;
    private volatile CountLimitDao _countLimitDao;
    private volatile DailyLimitDao _dailyLimitDao;
    private volatile HistoryDao _historyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version that RoomOpenHelper compares against the version of the
        // database file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Boolean-like columns such as is_premium are NOT NULL INTEGER; the date and time
                // columns are nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `device_id` TEXT, `app_version` TEXT, `is_premium` INTEGER NOT NULL, `date_time` TEXT, `updated_date_time` TEXT)");
                // user_detail_record_id is a plain INTEGER with no foreign key, so deleting a user
                // row leaves its plan rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `plan_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `purchase_token` TEXT, `user_detail_record_id` INTEGER, `product_id` TEXT, `product_type` TEXT, `current_plan_type` TEXT, `free_trial_day_count` TEXT, `available_free_trial_day_count` TEXT, `total_credit` INTEGER NOT NULL, `available_credit` INTEGER NOT NULL, `is_plan_expired` INTEGER NOT NULL, `is_plan_renewed` INTEGER NOT NULL, `date_time` TEXT, `updated_date_time` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_limit_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_id` TEXT, `daily_count_limit` INTEGER NOT NULL, `is_daily_limit_used` INTEGER NOT NULL, `created_date` TEXT, `created_time` TEXT, `updated_date` TEXT, `updated_time` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `type` INTEGER NOT NULL, `subject` TEXT, `msg_result` TEXT, `created_date` TEXT, `created_time` TEXT)");
                // Creates Room's master table and stores the identity hash that later opens
                // compare against.
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the four app tables but leaves the master table.
                _db.execSQL("DROP TABLE IF EXISTS `user_details`");
                _db.execSQL("DROP TABLE IF EXISTS `plan_details`");
                _db.execSQL("DROP TABLE IF EXISTS `daily_limit_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `history`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open connection on RoomDatabase and sets up the invalidation tracker
                // for it on each open.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Reports success without inspecting the tables, so an existing file's columns are
                // not compared with the CREATE statements above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the listed names are the tables
        // observers can watch and match the CREATE statements.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "user_details", "plan_details", "daily_limit_detail", "history");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction; endTransaction in finally rolls everything
            // back if setTransactionSuccessful was not reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_details`");
            _db.execSQL("DELETE FROM `plan_details`");
            _db.execSQL("DELETE FROM `daily_limit_detail`");
            _db.execSQL("DELETE FROM `history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public UserDao userDao() {
        // Double-checked locking on a volatile field: the outer check avoids locking once the DAO
        // exists, and the inner check stops two threads from each creating one.
        if (_userDao == null) {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
            }
        }
        return _userDao;
    }

    @Override
    public CountLimitDao countLimitDao() {
        if (_countLimitDao == null) {
            synchronized (this) {
                if (_countLimitDao == null) {
                    // CountLimitDao is served by a PlanDaoImpl.
                    _countLimitDao = new PlanDaoImpl(this);
                }
            }
        }
        return _countLimitDao;
    }

    @Override
    public DailyLimitDao dailyLimitDao() {
        if (_dailyLimitDao == null) {
            synchronized (this) {
                if (_dailyLimitDao == null) {
                    _dailyLimitDao = new DailyLimitDaoImpl(this);
                }
            }
        }
        return _dailyLimitDao;
    }

    @Override
    public HistoryDao historyDao() {
        if (_historyDao == null) {
            synchronized (this) {
                if (_historyDao == null) {
                    _historyDao = new HistoryDaoImpl(this);
                }
            }
        }
        return _historyDao;
    }
}
