package com.veltevio.sdkf.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.sdkf.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions waiting for a report, kept as a JSON array in the app's private preferences so
 * that they outlast a restart.
 */
public class SessionStore {

    private static final String PREFS = "sdkf_sessions";
    private static final String KEY = "sessions";

    /** A session record: its flag, its time, and the manager's count and activity times. */
    public JSONObject createSession(int flag) {
        SessionManager manager = SessionManager.getInstance();
        JSONObject session = new JSONObject();
        try {
            session.put("flag", flag);
            session.put("time", System.currentTimeMillis());
            session.put("count", manager.sessionCount);
            session.put("resumeTime", manager.resumeTime);
            session.put("stopTime", manager.stopTime);
        } catch (JSONException e) {
            Logger.error("[Session] " + e.getMessage());
        }
        return session;
    }

    public synchronized void save(Context context, JSONObject session) {
        JSONArray sessions = read(context);
        sessions.put(session);
        write(context, sessions);
    }

    /** Takes every stored session out of the store; an empty list when there are none. */
    public synchronized List<JSONObject> loadAll(Context context) {
        JSONArray stored = read(context);
        List<JSONObject> sessions = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject session = stored.optJSONObject(i);
            if (session != null) {
                sessions.add(session);
            }
        }
        if (stored.length() > 0) {
            write(context, new JSONArray());
        }
        return sessions;
    }

    /** Puts the sessions back beside those stored since; false when they could not be written. */
    public synchronized boolean saveAll(Context context, List<JSONObject> sessions) {
        JSONArray stored = read(context);
        for (JSONObject session : sessions) {
            stored.put(session);
        }
        return write(context, stored);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            Logger.error("[Session] unreadable store, starting anew: " + e.getMessage());
            return new JSONArray();
        }
    }

    private static boolean write(Context context, JSONArray sessions) {
        return prefs(context).edit().putString(KEY, sessions.toString()).commit();
    }
}
