package app.encode;

import session.SessionReport;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.TransportScheduleCallback;

public final class TaskResultListener implements TransportScheduleCallback {

    public final TaskCompletionSource callback;
    public final SessionReport result;

    @Override
    public final void onSchedule(Exception e) {
        // A non-null exception fails the task. Otherwise the stored report completes it.
        if (e != null) {
            callback.setException(e);
        } else {
            callback.setResult(result);
        }
    }

    public TaskResultListener(TaskCompletionSource callback, SessionReport result) {
        this.callback = callback;
        this.result = result;
    }
}
