package app.encode;

import com.google.gson.Gson;

/**
 * Turns reports into JSON for the transport.
 */
final class ReportSerializer {
    /**
     * One Gson, built once and shared across the package.
     */
    static final Gson gson = new Gson();
}
