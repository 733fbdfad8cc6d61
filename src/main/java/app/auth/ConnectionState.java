/*
 * One binding for a ConnectionKey, shared by every ServiceConnection in serviceConnections. bind
 * starts it through the manager's connectionTracker. Both callbacks hold the manager.connections
 * lock while they record the binder and component, forward the event to every registrant and then
 * update state.
 */
package app.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The one binding of a ConnectionKey; fans its callbacks out to every registered connection.
 */
public final class ConnectionState implements ServiceConnection {
	/**
	 * The registered connections; ConnectionHandlerCallback unbinds only once this map is empty.
	 */
	public final Map<ServiceConnection, ServiceConnection> serviceConnections = new HashMap<>();
	/**
	 * 1 connected, 2 disconnected, 3 connecting.
	 */
	public int state = 2;
	public boolean bound;
	public IBinder binder;
	public ComponentName componentName;
	public final ServiceConnectionManager manager;
	public final ConnectionKey key;

	public ConnectionState(ServiceConnectionManager manager, ConnectionKey key) {
		this.manager = manager;
		this.key = key;
	}

	public final void bind(String tag, Executor executor) {
		// Marked as connecting before bindService, which can deliver onServiceConnected before
		// returning.
		this.state = 3;
		this.bound = manager.connectionTracker.bindService(manager.context, key.toIntent(), this, key.bindFlags);
		if (!this.bound) {
			this.state = 2;
			// A bindService that returns false still leaves a registration to release, so it is
			// unbound here while bound stays false.
			manager.connectionTracker.unbindService(manager.context, this);
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (manager.connections) {
			this.binder = service;
			this.componentName = name;
			for (ServiceConnection conn : serviceConnections.values()) {
				conn.onServiceConnected(name, service);
			}
			// Becomes connected only after every registrant has been told.
			this.state = 1;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		synchronized (manager.connections) {
			this.binder = null;
			this.componentName = name;
			for (ServiceConnection conn : serviceConnections.values()) {
				conn.onServiceDisconnected(name);
			}
			this.state = 2;
		}
	}
}
