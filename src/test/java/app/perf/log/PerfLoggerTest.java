/*
 * Checks that the shared PerfLogger writes warnings under the FirebasePerformance tag only while
 * its enabled flag is set, and that warnFormat fills in its arguments.
 */
package app.perf.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PerfLoggerTest {

    @Test
    public void logsOnlyWhileEnabled() {
        // getInstance hands out one shared logger, so the flag is set explicitly in both
        // directions.
        PerfLogger logger = PerfLogger.getInstance();
        logger.enabled = false;
        logger.warn("hidden");
        assertEquals(0, ShadowLog.getLogsForTag("FirebasePerformance").size());

        logger.enabled = true;
        // "x %d" with 1 must log "x 1", as the single entry, at WARN level.
        logger.warnFormat("x %d", 1);
        assertEquals(1, ShadowLog.getLogsForTag("FirebasePerformance").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FirebasePerformance").get(0).type);
        assertEquals("x 1", ShadowLog.getLogsForTag("FirebasePerformance").get(0).msg);
    }
}
