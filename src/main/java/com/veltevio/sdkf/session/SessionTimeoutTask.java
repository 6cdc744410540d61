package com.veltevio.sdkf.session;

import android.content.Context;

// Saves the end of the session (flag 3) when the session's time is up.
class SessionTimeoutTask implements Runnable {

    private final Context context;

    SessionTimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SessionManager.getInstance().saveSession(context, 3);
    }
}
