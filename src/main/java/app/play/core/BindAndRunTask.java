/*
 * Decides, from the connector's service, its bound flag and its pendingTasks queue, whether to run
 * the wrapped task now, queue it, or queue it and start a bind. If bindService refuses, every
 * queued task fails with BindingFailedException and the queue is cleared.
 */
package app.play.core;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the task at once when the service is bound, otherwise queues it and binds first.
 */
public final class BindAndRunTask extends ServiceTask {
    public final ServiceConnector<?> connector;
    public final ServiceTask task;

    public BindAndRunTask(ServiceConnector<?> connector, TaskCompletionSource<?> source, ServiceTask task) {
        super(source);
        this.connector = connector;
        this.task = task;
    }

    @Override
    protected final void execute() {
        if (connector.service == null && !connector.bound) {
            connector.pendingTasks.add(task);
            connector.connection = new ServiceBinding<>(connector);
            // Set before bindService, so any execute made while the bind is pending takes the
            // queueing branch.
            connector.bound = true;
            if (!connector.context.bindService(connector.intent, connector.connection, Context.BIND_AUTO_CREATE)) {
                // Every queued task fails, not only this one, because earlier tasks may also be
                // waiting.
                connector.bound = false;
                for (ServiceTask pending : connector.pendingTasks) {
                    pending.fail(new BindingFailedException());
                }
                connector.pendingTasks.clear();
            }
        } else if (connector.bound) {
            // While bound is set the task is queued rather than run, whether or not service is
            // already set.
            connector.pendingTasks.add(task);
        } else {
            // Reached only when service is set and bound is false.
            task.run();
        }
    }
}
