/*
 * Shared state for ReferenceSuppressor: a concurrent map from weak throwable keys to suppressed
 * lists, and the queue that reports keys whose throwable was collected.
 */
package app.play.core;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableReferenceStore {
    public final ConcurrentHashMap<ThrowableReference, List<Throwable>> suppressedMap;
    public final ReferenceQueue<Throwable> queue;

    public ThrowableReferenceStore() {
        this.suppressedMap = new ConcurrentHashMap<>(16, 0.75f, 10);
        this.queue = new ReferenceQueue<>();
    }
}
