package app.auth;

import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Binds services on behalf of many callers.
 */
public abstract class ConnectionManager {
	/**
	 * Returns whether conn could be bound for connectionKey.
	 */
	public abstract boolean bindService(ConnectionKey connectionKey, ServiceConnection conn, String tag, Executor executor);
}
