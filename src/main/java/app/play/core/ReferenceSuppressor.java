/*
 * Keeps suppressed throwables in a side table rather than on the throwable itself, keyed by a weak
 * reference so the table does not keep the outer exception alive. Each call prunes keys whose
 * throwable was collected, then finds or creates the list for this exception and appends to it.
 */
package app.play.core;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public final class ReferenceSuppressor extends ThrowableSuppressor {
    public final ThrowableReferenceStore store = new ThrowableReferenceStore();

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // Checked before the null test, so two null arguments raise IllegalArgumentException
        // rather than NullPointerException.
        if (suppressed == exception) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        Reference<? extends Throwable> reference;
        while ((reference = store.queue.poll()) != null) {

            // Unlinks the reference with gc'ed exception.
            store.suppressedMap.remove(reference);
        }

        // The lookup key is not registered with the queue.
        final ThrowableReference key = new ThrowableReference(exception, null);
        List<Throwable> suppressedExceptions = store.suppressedMap.get(key);
        if (suppressedExceptions == null) {
            final List<Throwable> newList = new Vector<>(2);

            // putIfAbsent settles races: if another thread inserted a list first, that list is
            // returned and used, and this thread's new list is dropped.
            suppressedExceptions =
                    store.suppressedMap.putIfAbsent(
                            new ThrowableReference(exception, store.queue), newList);
            if (suppressedExceptions == null) {
                suppressedExceptions = newList;
            }
        }

        suppressedExceptions.add(suppressed);
    }
}
