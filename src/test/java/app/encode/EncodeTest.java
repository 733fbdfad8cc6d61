/*
 * Plain JUnit checks of two helpers. StringEncoder turns a CrashReport subclass into UTF-8 JSON
 * bytes of its fields. TaskResultListener settles a TaskCompletionSource with the report, or with
 * the error it is given.
 */
package app.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import report.CrashReport;
import session.SessionReport;

public class EncodeTest {

    /**
     * Two fields with fixed values give a known JSON, with id written before n.
     */
    static class Report extends CrashReport {
        String id = "abc";
        int n = 3;
    }

    @Test
    public void stringEncoderWritesReportsAsUtf8Json() {
        byte[] json = (byte[]) StringEncoder.INSTANCE.apply(new Report());
        assertEquals("{\"id\":\"abc\",\"n\":3}", new String(json, StandardCharsets.UTF_8));
        // Any argument that isn't a report fails the cast inside apply.
        assertThrows(ClassCastException.class, () -> StringEncoder.INSTANCE.apply("not a report"));
    }

    @Test
    public void taskResultListenerCompletesOrFailsTheTask() {
        SessionReport report = new SessionReport();
        TaskCompletionSource<SessionReport> done = new TaskCompletionSource<>();
        // A null error means success, and the task's result must be the very same report.
        new TaskResultListener(done, report).onSchedule(null);
        assertSame(report, done.getTask().getResult());

        TaskCompletionSource<SessionReport> failed = new TaskCompletionSource<>();
        Exception error = new Exception("send failed");
        // A non-null error fails the task with exactly that exception object.
        new TaskResultListener(failed, report).onSchedule(error);
        assertSame(error, failed.getTask().getException());
    }
}
