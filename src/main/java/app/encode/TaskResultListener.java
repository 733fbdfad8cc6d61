package app.encode;

import session.SessionReport;

import tasks.TaskSource;

import transport.ScheduleCallback;

public final class TaskResultListener implements ScheduleCallback {

    public final TaskSource callback;
    public final SessionReport result;

    @Override
    public final void onComplete(Exception e) {
        // A non-null exception fails the task. Otherwise the stored report completes it.
        if (e != null) {
            callback.setException(e);
        } else {
            callback.setResult(result);
        }
    }

    public TaskResultListener(TaskSource callback, SessionReport result) {
        this.callback = callback;
        this.result = result;
    }
}
