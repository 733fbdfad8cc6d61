/*
 * Runs work for one remote service on a background handler thread chosen by thread name, and
 * connectors sharing a name share that thread. Deferred tasks and unbinding are both posted there,
 * so they run one at a time in the order they were posted.
 */
package app.play.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceConnector<T extends IInterface> {

    // Any access to the map must be synchronized via itself.
    public static final Map<String, Handler> handlers = new HashMap<>();
    public final Context context;
    public final ServiceCallbacks callbacks;
    public final List<ServiceTask> pendingTasks = new ArrayList<>();
    public final String threadName;
    public final Intent intent;
    public final BinderFactory<T> binderFactory;
    public boolean bound;
    public ServiceConnection connection;
    public T service;

    public final IBinder.DeathRecipient deathRecipient =
            new ServiceDeathRecipient(this);

    public final WeakReference<ConnectionListener> listener = new WeakReference<>(null);

    public final void runWhenBound(final ServiceTask deferredTask) {
        // Wraps the task together with its own source and posts the wrapper, so none of this work
        // runs on the caller's thread.
        postToHandler(
                new BindAndRunTask(this, deferredTask.source, deferredTask));
    }

    public ServiceConnector(
            Context context,
            ServiceCallbacks callbacks,
            String threadName,
            Intent intent,
            BinderFactory<T> binderFactory) {
        this.context = context;
        this.callbacks = callbacks;
        this.threadName = threadName;
        this.intent = intent;
        this.binderFactory = binderFactory;
    }

    public final void unbind() {
        // Unbinding is posted rather than done inline, so it runs after any task already queued
        // for this thread name.
        postToHandler(new UnbindTask(this));
    }

    // Posts the task to the handler thread named after this service, starting that thread on first use.
    public final void postToHandler(final ServiceTask work) {
        Handler handler;
        synchronized (handlers) {
            // The first use of a name starts a background-priority HandlerThread; later connectors
            // with the same name reuse its handler.
            if (!handlers.containsKey(threadName)) {
                HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                handlers.put(threadName, new Handler(thread.getLooper()));
            }
            handler = handlers.get(threadName);
        }
        // Posting happens after leaving the lock, since only the handler reference is needed.
        handler.post(work);
    }

}
