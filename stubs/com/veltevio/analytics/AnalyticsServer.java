// Stand-in for the analytics server that the session tracker reports to, which can't be had here:
// the JDK's HTTP server on 127.0.0.1 takes session reports, parses them and answers success; a
// body that isn't a session report gets 400.
package com.veltevio.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsServer {

    private final HttpServer server;
    private final List<JSONObject> sessions = new ArrayList<>();

    /** Starts the server on 127.0.0.1 at port; 0 takes a free one. */
    public static AnalyticsServer start(int port) throws IOException {
        return new AnalyticsServer(port);
    }

    private AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report", this::report);
        server.start();
    }

    /** The URL that the tracker's report setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /** The sessions taken so far. */
    public synchronized List<JSONObject> sessions() {
        return new ArrayList<>(sessions);
    }

    public void stop() {
        server.stop(0);
    }

    private void report(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status;
        String answer;
        try {
            JSONArray report = new JSONObject(body).getJSONArray("sessions");
            synchronized (this) {
                for (int i = 0; i < report.length(); i++) {
                    sessions.add(report.getJSONObject(i));
                }
            }
            System.out.println("analytics server: took " + report.length() + " sessions");
            status = 200;
            answer = "{\"code\":0}";
        } catch (JSONException e) {
            status = 400;
            answer = "{\"code\":1,\"error\":\"not a session report\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
