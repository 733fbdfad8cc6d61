/*
 * Declares the single remote call that starts the review flow for a package.
 */
package app.play.core;

import android.os.Bundle;
import android.os.IInterface;

public interface ReviewService extends IInterface {
    void launchReviewFlow(String packageName, Bundle bundle, ReviewCallback callback);
}
