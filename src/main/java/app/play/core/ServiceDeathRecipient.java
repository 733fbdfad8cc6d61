/*
 * Shares the connector's pending-task queue with ServiceBinding: each queued task gets a
 * RemoteException naming the connector's thread, then the queue is emptied so those tasks are
 * never run on a later connect.
 */
package app.play.core;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Fails every pending task when the remote binder dies.
 */
public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final ServiceConnector<?> connector;

    public ServiceDeathRecipient(ServiceConnector<?> connector) {
        this.connector = connector;
    }

    @Override
    public final void binderDied() {
        for (ServiceTask task : connector.pendingTasks) {
            task.fail(new RemoteException(connector.threadName + " : Binder has died."));
        }
        connector.pendingTasks.clear();
    }
}
