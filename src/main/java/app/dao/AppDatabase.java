/*
 * Process-wide Room database named "app_database" that exposes one DAO getter for each group of
 * tables. getInstance builds it on first use and returns the same instance afterwards.
 */
package app.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: user_details, plan_details, daily_limit_detail and history.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract UserDao userDao();

    public abstract CountLimitDao countLimitDao();

    public abstract DailyLimitDao dailyLimitDao();

    public abstract HistoryDao historyDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton never keeps an Activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
        }
        return instance;
    }
}
