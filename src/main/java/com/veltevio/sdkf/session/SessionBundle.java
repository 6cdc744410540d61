/*
 * Holds the session records of one report and turns them into the JSON body that is posted. The
 * list is kept as passed in, so getSessions returns that same list.
 */
package com.veltevio.sdkf.session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

// The sessions of one report.
public class SessionBundle {

    private final List<JSONObject> sessions;

    public SessionBundle(List<JSONObject> sessions) {
        this.sessions = sessions;
    }

    public int size() {
        return sessions.size();
    }

    public List<JSONObject> getSessions() {
        return sessions;
    }

    /** The report's body: {"sessions":[...]}. */
    public String serialize() throws JSONException {
        return new JSONObject().put("sessions", new JSONArray(sessions)).toString();
    }
}
