/*
 * Suppressor variant that hands off to the platform's own Throwable.addSuppressed.
 */
package app.play.core;

public final class AddSuppressedSuppressor extends ThrowableSuppressor {

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        exception.addSuppressed(suppressed);
    }
}
