package billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * The connected store: library version, app context and the remote billing service.
 */
public class QueryClient {
    public String version;
    public Context context;
    public Service service;

    /**
     * The remote call a product details query goes through; it may throw RemoteException.
     */
    public interface Service {
        Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) throws RemoteException;
    }
}
