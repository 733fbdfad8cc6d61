/*
 * Weak reference to a throwable, used as a map key that compares by object identity instead of by
 * the throwable's own equals.
 */
package app.play.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableReference extends WeakReference<Throwable> {

    public final int identityHash;

    public ThrowableReference(Throwable reference, ReferenceQueue<Throwable> queue) {
        super(reference, queue);
        // The hash is captured now because the referent may be cleared later, and a key must stay
        // in the same bucket.
        this.identityHash = System.identityHashCode(reference);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || object.getClass() != ThrowableReference.class) {
            return false;
        }

        if (this == object) {
            return true;
        }

        final ThrowableReference that = (ThrowableReference) object;
        return this.identityHash == that.identityHash && this.get() == that.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
