package j9;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the HTTP log lines to Logcat.
 */
public class ApiLogger implements HttpLoggingInterceptor.Logger {
    /**
     * Every line goes out under the tag "ApiClient", so one Logcat filter shows the whole
     * exchange.
     */
    @Override
    public void log(String message) {
        Log.d("ApiClient", message);
    }
}
