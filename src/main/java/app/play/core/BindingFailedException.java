/*
 * Unchecked exception with a fixed message for a failed service bind.
 */
package app.play.core;

public final class BindingFailedException extends RuntimeException {
    public BindingFailedException() {
        super("Failed to bind to the service.");
    }
}
