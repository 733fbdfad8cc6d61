/*
 * Turns a transport scheduling outcome into a task result: the completion source fails with the
 * reported exception, or completes with the session report given at construction.
 */
package app.encode;

import session.SessionReport;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.TransportScheduleCallback;

public final class TaskResultListener implements TransportScheduleCallback {

    public final TaskCompletionSource taskSource;
    public final SessionReport result;

    @Override
    public final void onSchedule(Exception e) {
        // A null exception means scheduling succeeded.
        if (e != null) {
            taskSource.setException(e);
        } else {
            taskSource.setResult(result);
        }
    }

    public TaskResultListener(TaskCompletionSource taskSource, SessionReport result) {
        this.taskSource = taskSource;
        this.result = result;
    }
}
