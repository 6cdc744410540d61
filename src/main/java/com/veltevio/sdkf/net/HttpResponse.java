package com.veltevio.sdkf.net;

// The analytics server's answer to a report.
public class HttpResponse {

    private final int status;
    private final String body;

    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    /** The server took the report. */
    public boolean isSuccess() {
        return status >= 200 && status < 300;
    }
}
