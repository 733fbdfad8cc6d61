/*
 * Client proxy that writes a review-flow launch into a parcel and sends it to the remote in-app
 * review service.
 */
package app.play.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ReviewServiceProxy extends RemoteProxy implements ReviewService {
    @Override
    public final void launchReviewFlow(String packageName, Bundle bundle, ReviewCallback callback) {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        ParcelUtils.writeBundle(parcel, bundle);
        // The callback must itself be a binder object or this cast fails.
        parcel.writeStrongBinder((IBinder) callback);
        transact(2, parcel);
    }

    public ReviewServiceProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }
}
