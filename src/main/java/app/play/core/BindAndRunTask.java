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
        ServiceConnector<?> c = connector;
        if (c.service == null && !c.bound) {
            c.pendingTasks.add(task);
            c.connection = new ServiceBinding<>(c);
            c.bound = true;
            if (!c.context.bindService(c.intent, c.connection, Context.BIND_AUTO_CREATE)) {
                c.bound = false;
                for (ServiceTask pending : c.pendingTasks) {
                    pending.fail(new BindingFailedException());
                }
                c.pendingTasks.clear();
            }
        } else if (c.bound) {
            c.pendingTasks.add(task);
        } else {
            task.run();
        }
    }
}
