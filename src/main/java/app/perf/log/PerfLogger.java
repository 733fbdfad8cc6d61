/*
 * Debug logger under the FirebasePerformance tag, reached through one lazily created process-wide
 * instance; every method writes nothing until enabled is set true.
 */
package app.perf.log;

import android.util.Log;

import java.util.Locale;

/**
 * A logger for debug statements.
 *
 */
public class PerfLogger {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile PerfLogger instance;
    public final PerfLoggerDelegate delegate;
    /**
     * Off by default, so each log method is a no-op until a caller switches it on.
     */
    public boolean enabled = false;

    public PerfLogger() {
        PerfLoggerDelegate delegate;
        // Creates the shared delegate at most once, under a lock on the delegate class.
        synchronized (PerfLoggerDelegate.class) {
            if (PerfLoggerDelegate.instance == null) {
                PerfLoggerDelegate.instance = new PerfLoggerDelegate();
            }
            delegate = PerfLoggerDelegate.instance;
        }
        this.delegate = delegate;
    }

    /**
     * Returns the shared instance of PerfLogger.
     */
    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public void debug(String message) {
        if (enabled)
            Log.d("FirebasePerformance", message);
    }

    /**
     * Formats with Locale.ENGLISH so output such as decimal separators does not vary with the
     * device locale; formatting runs only when enabled.
     */
    public void debugFormat(String format, Object... args) {
        if (enabled)
            Log.d("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
    }

    public void errorFormat(String format, Object... args) {
        if (enabled)
            Log.e("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
    }

    public void infoFormat(String format, Object... args) {
        if (enabled)
            Log.i("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
    }

    public void warn(String message) {
        if (enabled)
            Log.w("FirebasePerformance", message);
    }

    public void warnFormat(String format, Object... args) {
        if (enabled)
            Log.w("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
    }
}
