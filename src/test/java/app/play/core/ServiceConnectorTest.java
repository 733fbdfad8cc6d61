/*
 * Tests that ServiceConnector runs a queued ServiceTask only once its bind to the review-service
 * action succeeds, and fails the task with BindingFailedException when the bind is refused.
 * Connector handlers are kept in the static ServiceConnector.handlers map under their thread name.
 * Each test therefore uses its own name ("bound", "refused"), and idle looks that name up to drive
 * the connector thread's looper by hand.
 */
package app.play.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {
    static final String ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a connector for the store app's review intent. ReviewServiceProxy::new turns the
     * bound binder into the ReviewService that tasks reach through connector.service.
     */
    ServiceConnector<ReviewService> connector(String threadName) {
        Intent intent = new Intent(ACTION).setPackage("com.android.vending");
        return new ServiceConnector<>(app, null, threadName, intent, ReviewServiceProxy::new);
    }

    /**
     * Runs every message queued on the connector thread's looper. This assumes a handler is
     * already registered under threadName; otherwise get finds nothing and the call fails.
     */
    static void idle(String threadName) {
        shadowOf(ServiceConnector.handlers.get(threadName).getLooper()).idle();
    }

    @Test
    public void boundTaskSendsTheReviewTransaction() {
        final List<String> calls = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the caller wrote this interface token first, so
                // the test also checks the header the proxy writes.
                data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
                // The expected entry "2:com.example" means launchReviewFlow sends transaction code
                // 2 and writes the package name as the first string.
                calls.add(code + ":" + data.readString());
                return true;
            }
        };
        // Makes bindService succeed and connect this binder as the service, so no real store
        // process is involved.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Review"), service);
        final ServiceConnector<ReviewService> connector = connector("bound");
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        connector.runWhenBound(new ServiceTask(tcs) {
            @Override
            protected void execute() {
                connector.service.launchReviewFlow("com.example", null, null);
                tcs.setResult(null);
            }
        });
        // The bind passes between the connector thread and the main looper, so both are idled, the
        // connector thread twice, before the result is read.
        idle("bound");
        shadowOf(Looper.getMainLooper()).idle();
        idle("bound");

        assertTrue(tcs.getTask().isSuccessful());
        assertEquals(List.of("2:com.example"), calls);
    }

    @Test
    public void refusedBindFailsTheTask() {
        // Every bind for this action now returns false, which is the refused case.
        shadowOf(app).declareActionUnbindable(ACTION);
        ServiceConnector<ReviewService> connector = connector("refused");
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        connector.runWhenBound(new ServiceTask(tcs) {
            @Override
            protected void execute() {
                throw new AssertionError("must not run");
            }
        });
        idle("refused");

        assertTrue(tcs.getTask().getException() instanceof BindingFailedException);
        // The failed task must also leave the pending queue, so a later bind cannot run it.
        assertTrue(connector.pendingTasks.isEmpty());
    }
}
