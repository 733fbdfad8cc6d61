package app.play.core;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelUtils {
    /**
     * Writes 0 for a null bundle, else 1 and the bundle.
     */
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        // The leading int lets the reader tell a null bundle from an empty one.
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }
}
