package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the game's activities for the manager: the game is in the background once none of them
 * is started, and coming back from there saves and counts a session (flag 1).
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final SessionManager manager;
    private int startedActivities = 0;
    private boolean inBackground = false;

    LifecycleCallbacks(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.resumeTime = System.currentTimeMillis();
        if (inBackground) {
            inBackground = false;
            manager.sessionCount++;
            manager.saveSession(activity, 1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            inBackground = true;
            manager.stopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
