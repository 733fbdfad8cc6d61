package app.play.core;

import android.os.IBinder;

/**
 * Wraps a bound binder in the service interface.
 */
public interface BinderFactory<T> {
    /**
     * Called once for each connect. The result becomes connector.service.
     */
    T create(IBinder binder);
}
