/*
 * Lazily created singleton that tracks app sessions. start runs once per instance: it registers
 * Activity lifecycle callbacks, saves a launch record with flag 2, and schedules a one-shot
 * 30-minute timeout task and a repeating report task. Records pass through SessionStore.
 * mergeSessions gathers every stored record into a SessionBundle, uploadSession sends a bundle
 * over HTTP, and storeSession writes a bundle back into the store.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.log.Logger;
import com.veltevio.sdkf.net.HttpResponse;
import com.veltevio.sdkf.net.HttpSender;
import com.veltevio.sdkf.net.ResponseHandler;
import com.veltevio.sdkf.task.TaskScheduler;

import java.util.List;

import org.json.JSONObject;

public class SessionManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SessionManager sInstance = null;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    int sessionCount = 0;

    private long startTime = 0;

    private long lastActiveTime = 0;

    long resumeTime = 0;

    long stopTime = 0;

    private boolean started = false;

    private SessionStore sessionStore = new SessionStore();

    private SessionManager() {

    }

    public static SessionManager getInstance() {
        if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * synchronized together with the started flag makes a second call only log a warning; the flag
     * is not reset anywhere in this class.
     */
    public synchronized void start(Context context) {
        if (started) {
            Logger.warn("[Session] session already started.");
            return;
        }
        started = true;
        // When no Application can be resolved, lifecycle tracking is skipped, but the launch is
        // still saved and both tasks are still scheduled.
        Application app = getApplication(context);
        if (app != null) {
            registerLifecycle(app);
        }
        Logger.info("[Session] launch app once, application relaunch");
        startTime = System.currentTimeMillis();
        saveSession(context, 2);
        // Passing the application context keeps the scheduled tasks from holding a reference to a
        // caller's Activity.
        scheduleSessionTimeout(context.getApplicationContext());
        scheduleReport(context.getApplicationContext());
    }

    /**
     * A null context returns early without updating lastActiveTime.
     */
    public void saveSession(Context context, int flag) {
        if (context == null) {
            return;
        }
        lastActiveTime = System.currentTimeMillis();
        sessionStore.save(context, sessionStore.createSession(flag));
    }

    /**
     * Resolution order is Activity, then Application, then getApplicationContext(); it returns
     * null only for a null context or when none of these is an Application.
     */
    private static Application getApplication(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return ((Activity) context).getApplication();
            }
            if (context instanceof Application) {
                return (Application) context;
            }
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                return (Application) applicationContext;
            }
        }
        return null;
    }

    private static String getActivityName(Activity activity) {
        if (activity != null) {
            return activity.getClass().getName();
        }
        return "UnknownActivity";
    }

    private void registerLifecycle(Application app) {
        // Activity lifecycle callbacks require API 14, and the null check on lifecycleCallbacks
        // stops a second registration; any failure is logged rather than thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                if (lifecycleCallbacks == null) {
                    lifecycleCallbacks = new LifecycleCallbacks(this);
                    app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                Logger.error("[Session] Can't register Activity Lifecycle Callbacks: " + e.getMessage());
            }
        }
    }

    public int getSessionCount() {
        return sessionCount;
    }

    // 30 minutes
    private void scheduleSessionTimeout(Context context) {
        // 1800000 ms is 30 × 60 × 1000, so the timeout task runs once, 30 minutes after start.
        TaskScheduler.getInstance().schedule(new SessionTimeoutTask(context), 1800000L);
    }

    private void scheduleReport(Context context) {
        TaskScheduler.getInstance().scheduleRepeating(new ReportTask(context), ReportTask.getInterval());
    }

    public SessionBundle mergeSessions(Context context) {
        List<JSONObject> sessions = sessionStore.loadAll(context);
        // Returns null rather than an empty bundle when nothing is stored, so callers must check
        // for null before uploading.
        if (sessions != null && sessions.size() > 0) {
            Logger.info("[Session] Merge " + sessions.size() + " sessions.");
            return new SessionBundle(sessions);
        }
        return null;
    }

    public boolean storeSession(Context context, SessionBundle sessionBundle) {
        // A null or empty bundle returns false without touching the store.
        if (sessionBundle != null && sessionBundle.size() > 0) {
            return sessionStore.saveAll(context, sessionBundle.getSessions());
        }
        return false;
    }

    public boolean uploadSession(Context context, SessionBundle sessionBundle) {
        if (sessionBundle == null) {
            return false;
        }
        try {
            String content = sessionBundle.serialize();
            HttpResponse resp = new HttpSender().send(null, content, false);
            // The response is passed to ResponseHandler before the success check, including when
            // it is null or failed.
            ResponseHandler.handle(context, resp);
            if (resp != null && resp.isSuccess()) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            // Any exception or error during serialising or sending is reported as a failed upload,
            // returning false.
            t.printStackTrace();
            return false;
        }
    }

}
