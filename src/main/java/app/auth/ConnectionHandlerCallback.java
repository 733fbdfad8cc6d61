/*
 * Completes a delayed unbind. Message 0 carries a ConnectionKey; if that key's state has no
 * registered connections left, it is unbound when bound and then removed from the manager's map.
 */
package app.auth;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the pending unbind (message 0) of a key once no connection uses it.
 */
public final class ConnectionHandlerCallback implements Handler.Callback {
	public final ServiceConnectionManager manager;

	public ConnectionHandlerCallback(ServiceConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean handleMessage(Message message) {
		// Any other message code is left for the handler's own handleMessage.
		if (message.what != 0) {
			return false;
		}
		synchronized (manager.connections) {
			ConnectionKey key = (ConnectionKey) message.obj;
			ConnectionState state = manager.connections.get(key);
			// A connection registered after the message was posted keeps the state alive.
			if (state != null && state.serviceConnections.isEmpty()) {
				if (state.bound) {
					manager.connectionTracker.unbindService(manager.context, state);
				}
				manager.connections.remove(key);
			}
		}
		return true;
	}
}
