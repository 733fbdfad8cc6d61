/*
 * Covers two kinds of helper. One kind attaches a throwable to another: AddSuppressedSuppressor
 * uses Throwable's own suppressed list, NoOpSuppressor drops it, and ReferenceSuppressor keeps
 * pairs in a map keyed by ThrowableReference and leaves the throwable untouched. The other is a
 * sliced input source that limits reads to a window of a larger source, checked against 100 bytes
 * in which each byte equals its index.
 */
package app.play.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;

public class InternalsTest {

    @Test
    public void suppressorsRecordWhereTheySay() {
        Throwable outer = new Exception("outer");
        Throwable inner = new Exception("inner");
        Throwable inner2 = new Exception("inner2");
        new AddSuppressedSuppressor().addSuppressed(outer, inner);
        new NoOpSuppressor().addSuppressed(outer, new Exception("dropped"));
        new AddSuppressedSuppressor().addSuppressed(outer, inner2);
        // Suppressed entries keep the order of the calls, and the no-op call leaves no trace.
        assertArrayEquals(new Throwable[] {inner, inner2}, outer.getSuppressed());

        Throwable other = new Exception("other");
        ReferenceSuppressor reference = new ReferenceSuppressor();
        reference.addSuppressed(other, inner);
        // The key is a new ThrowableReference to the same throwable, with null as its second
        // argument, so map keys must match by the throwable they point to.
        assertEquals(List.of(inner), reference.store.suppressedMap.get(new ThrowableReference(other, null)));
        assertEquals(0, other.getSuppressed().length);
        // Suppressing a throwable into itself, or suppressing null, is refused.
        assertThrows(IllegalArgumentException.class, () -> reference.addSuppressed(other, other));
        assertThrows(NullPointerException.class, () -> reference.addSuppressed(other, null));
    }

    @Test
    public void slicedSourceIsClampedToItsSource() throws Exception {
        // Byte i holds the value i, so any value read shows its offset in the source.
        final byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        SizedInputSource whole = new SizedInputSource() {
            @Override
            public long size() {
                return bytes.length;
            }

            @Override
            public InputStream openStream(long start, long length) {
                return new ByteArrayInputStream(bytes, (int) start, (int) length);
            }

            @Override
            public void close() {
            }
        };
        // Start 90 with length 20 runs past the 100-byte source, so the slice is clipped to 10
        // bytes.
        SlicedInputSource slice = new SlicedInputSource(whole, 90, 20);
        assertEquals(10, slice.size());
        // Offset 0 in the slice reads source byte 90, whose value is 90.
        assertEquals(90, slice.openStream(0, 5).read());
        // a slice that ends before its source: a longer request stops at the slice's end
        assertEquals(5, new SlicedInputSource(whole, 10, 20).openStream(15, 20).available());
    }
}
