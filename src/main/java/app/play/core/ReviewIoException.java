/*
 * IOException subtype for review failures that carries only a message.
 */
package app.play.core;

import java.io.IOException;

public final class ReviewIoException extends IOException {
    public ReviewIoException(String message) {
        super(message);
    }
}
