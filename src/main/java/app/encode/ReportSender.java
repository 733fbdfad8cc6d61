package app.encode;

import com.google.gson.Gson;

/**
 * Turns reports into JSON for the transport.
 */
final class ReportSender {
    static final Gson serializer = new Gson();
}
