package app.play.core;

import java.io.IOException;
import java.io.InputStream;

public final class SlicedInputSource extends SizedInputSource {

    public final SizedInputSource source;
    public final long start;
    public final long end;

    /**
     * Both bounds are clamped to the source size. For example, size 100, start 90 and length 20
     * give 90..100, so size() is 10. A stream opened on the slice ends at the slice's end.
     */
    public SlicedInputSource(SizedInputSource source, long offset, long length) {
        this.source = source;
        long start = clamp(offset);
        this.start = start;
        this.end = clamp(start + length);
    }

    @Override
    public final long size() {
        return this.end - this.start;
    }

    @Override
    public final void close() {
    }

    @Override
    public final InputStream openStream(long offset, long length) throws IOException {
        long from = clamp(this.start + offset);
        return this.source.openStream(from, Math.min(clamp(from + length), this.end) - from);
    }

    /**
     * Limits a value to 0..source size, so negatives become 0.
     */
    public final long clamp(long value) {
        if (value < 0) {
            return 0;
        }
        long size = this.source.size();
        return value > size ? size : value;
    }
}
