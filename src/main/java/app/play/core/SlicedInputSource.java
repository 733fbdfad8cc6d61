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
    public SlicedInputSource(SizedInputSource y, long j, long j2) {
        this.source = y;
        long a = clamp(j);
        this.start = a;
        this.end = clamp(a + j2);
    }

    @Override
    public final long size() {
        return this.end - this.start;
    }

    @Override
    public final void close() {
    }

    @Override
    public final InputStream openStream(long j, long j2) throws IOException {
        long clamp = clamp(this.start + j);
        return this.source.openStream(clamp, Math.min(clamp(clamp + j2), this.end) - clamp);
    }

    /**
     * Limits a value to 0..source size, so negatives become 0.
     */
    public final long clamp(long j) {
        if (j < 0) {
            return 0;
        }
        long size = this.source.size();
        return j > size ? size : j;
    }
}
