package com.veltevio.sdkf.net;

import com.veltevio.sdkf.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Posts reports to the analytics server.
public class HttpSender {

    /** The system property that holds the report URL. */
    public static final String REPORT_URL = "sdkf.report.url";

    /**
     * POSTs the content as JSON to url, or to the report URL setting when url is null; verbose also
     * logs the content. Gives null when there is no URL or the server can't be reached.
     */
    public HttpResponse send(String url, String content, boolean verbose) {
        if (url == null) {
            url = System.getProperty(REPORT_URL);
        }
        if (url == null) {
            Logger.warn("[Http] no report URL set in " + REPORT_URL);
            return null;
        }
        if (verbose) {
            Logger.info("[Http] POST " + url + " " + content);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(status, read(in));
        } catch (IOException e) {
            Logger.error("[Http] " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream stream = in) {
            for (int n; (n = stream.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
