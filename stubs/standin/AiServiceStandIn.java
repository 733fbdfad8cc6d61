// Stand-in for the AI service (the app's remote …/production/sendPrompt endpoint, not served): a loopback HTTP server whose reply is computed from the prompt.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Answers POST {base}sendPrompt with a chat completion built from the prompt: the first
 * "&amp;"-clause (without a leading "write a") becomes a title line, each further clause a "- " line.
 * A blank prompt gets 400 with {"error":{"message":…}}.
 */
public class AiServiceStandIn {
    public final HttpServer server;
    public final String baseUrl;
    public int requestCount;
    public String lastPrompt;

    private AiServiceStandIn(int port, String basePath) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(basePath + "sendPrompt", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    /** Starts on the port (0 = any free one); basePath starts and ends with "/". */
    public static AiServiceStandIn start(int port, String basePath) throws IOException {
        return new AiServiceStandIn(port, basePath);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String prompt = request == null || !request.has("prompt") || request.get("prompt").isJsonNull() ? "" : request.get("prompt").getAsString();
        synchronized (this) {
            requestCount++;
            lastPrompt = prompt;
        }
        if (prompt.trim().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "The prompt is empty.");
            JsonObject body = new JsonObject();
            body.add("error", error);
            send(exchange, 400, body);
            return;
        }
        int n = request.has("n") ? Math.max(1, request.get("n").getAsInt()) : 1;
        String answer = answer(prompt);
        JsonArray choices = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", i == 0 ? answer : answer + "\n(variant " + (i + 1) + ")");
            JsonObject choice = new JsonObject();
            choice.addProperty("index", i);
            choice.add("message", message);
            choice.addProperty("finish_reason", "stop");
            choices.add(choice);
        }
        int promptTokens = words(prompt);
        int completionTokens = words(answer) * n;
        JsonObject usage = new JsonObject();
        usage.addProperty("prompt_tokens", promptTokens);
        usage.addProperty("completion_tokens", completionTokens);
        usage.addProperty("total_tokens", promptTokens + completionTokens);
        JsonObject body = new JsonObject();
        body.addProperty("object", "chat.completion");
        body.addProperty("model", "stand-in");
        body.add("choices", choices);
        body.add("usage", usage);
        send(exchange, 200, body);
    }

    /** Title line from the first clause, one "- " line per further clause. */
    public static String answer(String prompt) {
        String[] clauses = prompt.split("&");
        String title = clauses[0].trim().replaceFirst("(?i)^write an? ", "");
        StringBuilder text = new StringBuilder(title.isEmpty() ? "Result" : title.substring(0, 1).toUpperCase(Locale.ROOT) + title.substring(1));
        for (int i = 1; i < clauses.length; i++) {
            if (!clauses[i].trim().isEmpty()) {
                text.append("\n- ").append(clauses[i].trim());
            }
        }
        return text.toString();
    }

    private static int words(String text) {
        String trimmed = text.trim();
        return trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the port given (default any free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        AiServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, "/production/");
        System.out.println(standIn.baseUrl);
    }
}
