/*
 * Shares one ConnectionState per ConnectionKey among any number of ServiceConnection objects, with
 * every map change made under the connections lock. A first bind for a key creates the state,
 * registers the connection, starts binding and stores the state. Later binds for that key cancel
 * the handler's pending message 0 for the key, reject a repeated connection and then join the
 * existing state. The return value is the state's bound flag after these steps.
 */
package app.auth;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.stats.ConnectionTracker;

public final class ServiceConnectionManager extends ConnectionManager {
	@GuardedBy("connections")
	public final HashMap<ConnectionKey, ConnectionState> connections = new HashMap<>();
	public final Context context;
	public volatile Handler handler;
	public final ConnectionHandlerCallback handlerCallback = new ConnectionHandlerCallback(this);
	public final ConnectionTracker connectionTracker;
	public final long unbindDelayMs;
	public final long bindRetryMs;

    public ServiceConnectionManager(Context context, Looper looper) {
        // Keeps the application context rather than the caller's, so no activity is held by this
        // manager.
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper, this.handlerCallback);
        this.connectionTracker = ConnectionTracker.getInstance();
        // 300000 ms is five minutes; bindRetryMs below is five seconds.
        this.unbindDelayMs = 300000;
        this.bindRetryMs = 5000;
    }

    @Override
    public final boolean bindService(ConnectionKey connectionKey, ServiceConnection conn, String tag, Executor executor) {
        boolean bound = false;
        Preconditions.checkNotNull(conn, "ServiceConnection must not be null");
        synchronized (this.connections) {
            ConnectionState connectionState = this.connections.get(connectionKey);
            if (connectionState == null) {
                connectionState = new ConnectionState(this, connectionKey);
                // The connection is both key and value, so the map works as a set of registered
                // connections.
                connectionState.serviceConnections.put(conn, conn);
                connectionState.bind(tag, executor);
                this.connections.put(connectionKey, connectionState);
            } else {
                this.handler.removeMessages(0, connectionKey);
                if (connectionState.serviceConnections.containsKey(conn)) {
                    String config = connectionKey.toString();
                    // 81 is the length of the fixed message prefix, so the builder needs no
                    // growth.
                    StringBuilder stringBuilder = new StringBuilder(81 + config.length());
                    stringBuilder.append("Trying to bind a GmsServiceConnection that was already connected before.  config=");
                    stringBuilder.append(config);
                    throw new IllegalStateException(stringBuilder.toString());
                }
                connectionState.serviceConnections.put(conn, conn);
                int state = connectionState.state;
                // State 1 hands the stored component name and binder to the new connection at
                // once, state 2 starts binding again, and any other state only registers it.
                if (state == 1) {
					conn.onServiceConnected(connectionState.componentName, connectionState.binder);

				} else if (state == 2) {
                    connectionState.bind(tag, executor);
                }
            }
            if (connectionState.bound) {
                bound = true;
            }
            return bound;
        }
    }
}
