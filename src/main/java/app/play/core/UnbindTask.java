/*
 * Does nothing when no service is held, so running it twice is harmless; otherwise it releases the
 * connection and resets the connector's service, connection and bound flag together.
 */
package app.play.core;

/**
 * Unbinds the connector's service, if it is bound.
 */
public final class UnbindTask extends ServiceTask {
    public final ServiceConnector<?> connector;

    public UnbindTask(ServiceConnector<?> connector) {
        this.connector = connector;
    }

    @Override
    protected final void execute() {
        if (connector.service != null) {
            connector.context.unbindService(connector.connection);
            connector.bound = false;
            connector.service = null;
            connector.connection = null;
        }
    }
}
