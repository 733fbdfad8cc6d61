/*
 * Binder interface through which the review flow reports success, an error, or a received payload.
 */
package app.play.core;

import android.os.Bundle;
import android.os.IInterface;

public interface ReviewCallback extends IInterface {
    void onSuccess(Bundle bundle);

    void onError(Bundle bundle);

    void onPayloadReceived(Bundle bundle, Bundle bundle2);
}
