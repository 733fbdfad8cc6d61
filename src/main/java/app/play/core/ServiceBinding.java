/*
 * Receives the system's connect and disconnect callbacks for a ServiceConnector and moves their
 * work onto the connector's handler, where the service field, the death link and the queue of
 * pending tasks are changed. On connect it wraps the binder, links the death recipient, then runs
 * and clears the tasks that waited for the connection.
 */
package app.play.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

/**
 * The connection of a ServiceConnector; its callbacks run on the connector's thread.
 */
public final class ServiceBinding<T extends IInterface> implements ServiceConnection {
    public final ServiceConnector<T> connector;

    public ServiceBinding(ServiceConnector<T> connector) {
        this.connector = connector;
    }

    @Override
    public final void onServiceConnected(ComponentName name, final IBinder binder) {
        connector.postToHandler(new ServiceTask() {
            @Override
            protected void execute() {
                connector.service = connector.binderFactory.create(binder);
                try {
                    connector.service.asBinder().linkToDeath(connector.deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e(connector.threadName, "linkToDeath failed", e);
                }
                connector.bound = false;
                // Queued tasks run here in queue order; an exception in one fails only that task,
                // because ServiceTask.run catches it and the loop goes on.
                for (ServiceTask task : connector.pendingTasks) {
                    task.run();
                }
                connector.pendingTasks.clear();
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        connector.postToHandler(new ServiceTask() {
            @Override
            protected void execute() {
                connector.service.asBinder().unlinkToDeath(connector.deathRecipient, 0);
                connector.service = null;
                connector.bound = false;
            }
        });
    }
}
