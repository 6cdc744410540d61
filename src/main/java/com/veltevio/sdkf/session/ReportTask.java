package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Sends the stored sessions to the analytics server; those that the server did not take go back
 * to the store for the next run.
 */
class ReportTask implements Runnable {

    private final Context context;

    ReportTask(Context context) {
        this.context = context;
    }

    /** 5 minutes between reports. */
    static long getInterval() {
        return 300000L;
    }

    @Override
    public void run() {
        SessionManager manager = SessionManager.getInstance();
        SessionBundle bundle = manager.mergeSessions(context);
        if (bundle != null && !manager.uploadSession(context, bundle)) {
            manager.storeSession(context, bundle);
        }
    }
}
