/*
 * Slot for one shared delegate, created lazily by PerfLogger under a lock on this class.
 */
package app.perf.log;

public class PerfLoggerDelegate {
    public static PerfLoggerDelegate instance;
}
