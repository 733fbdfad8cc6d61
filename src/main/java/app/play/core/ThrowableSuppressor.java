/*
 * Strategy for attaching one throwable as suppressed by another.
 */
package app.play.core;

public abstract class ThrowableSuppressor {
    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
