package j9;

import android.content.Context;

/**
 * The context whose resources name the account the requests go to.
 */
public class ApiClient {
    /**
     * Null until a caller sets it, so it must be assigned before anything reads it.
     */
    public static Context context;
}
