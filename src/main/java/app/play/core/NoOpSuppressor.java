/*
 * Suppressor variant that discards the suppressed throwable and records nothing.
 */
package app.play.core;

public final class NoOpSuppressor extends ThrowableSuppressor {

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // Do nothing
    }
}
