/*
 * A null response is what HttpSender gives when no URL is set or the server can't be reached, and
 * it is only warned about.
 */
package com.veltevio.sdkf.net;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

// Logs how each report went.
public class ResponseHandler {

    public static void handle(Context context, HttpResponse response) {
        if (response == null) {
            Logger.warn("[Report] no answer from the server");
        } else if (response.isSuccess()) {
            Logger.info("[Report] sent: " + response.getStatus() + " " + response.getBody());
        } else {
            Logger.warn("[Report] refused: " + response.getStatus() + " " + response.getBody());
        }
    }
}
