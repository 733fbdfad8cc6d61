package app.play.core;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A unit of work for the service thread; an exception it throws fails its task.
 */
public abstract class ServiceTask implements Runnable {
    public final TaskCompletionSource<?> source;

    /**
     * No source, so a failure is dropped.
     */
    public ServiceTask() {
        this(null);
    }

    public ServiceTask(TaskCompletionSource<?> source) {
        this.source = source;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            // Only Exceptions are caught. Errors still propagate.
            fail(e);
        }
    }

    public final void fail(Exception e) {
        if (source != null) {
            // trySetException leaves a task that is already complete unchanged.
            source.trySetException(e);
        }
    }

    protected abstract void execute();
}
