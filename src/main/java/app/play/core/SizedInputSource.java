/*
 * Closeable byte source of known size that opens a stream over a chosen offset and length.
 */
package app.play.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class SizedInputSource implements Closeable {
    public abstract long size();

    public abstract InputStream openStream(long offset, long length) throws IOException;
}
