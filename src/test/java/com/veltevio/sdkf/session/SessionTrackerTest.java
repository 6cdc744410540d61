/*
 * Exercises the session tracker end to end. Each test clears the tracker's singleton, starts a
 * local analytics server, points the report URL property at it and launches MainActivity under
 * Robolectric; the launch starts the tracker and sends a first report. Tests then check either the
 * sessions the server took or those stored locally, which they read through stored(). Launch, a
 * return to the foreground and a timeout each store a different flag.
 */
package com.veltevio.sdkf.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvatia.MainActivity;
import com.veltevio.analytics.AnalyticsServer;
import com.veltevio.sdkf.net.HttpSender;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

// The session tracker as MainActivity starts it, reporting to the analytics server's stand-in.
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    private AnalyticsServer server;
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void startGame() throws Exception {
        // The tracker lives as long as the process; each test is a new process for it.
        Field instance = SessionManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Nulls the static singleton so getInstance() builds a new tracker; otherwise a tracker
        // from an earlier test would already count as started.
        instance.set(null, null);
        server = AnalyticsServer.start(0);
        // Set before the activity is built, so the launch report goes to this server.
        System.setProperty(HttpSender.REPORT_URL, server.url());
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        // The first report goes at once, from the tracker's own thread.
        for (int i = 0; i < 500 && server.sessions().isEmpty(); i++) {
            // At most 500 polls of 10 ms, about 5 s, before any test asserts on the server.
            Thread.sleep(10);
        }
    }

    @After
    public void stopServer() {
        // Cleared so that this test's URL, which may be an unreachable one, does not carry into
        // the next test.
        System.clearProperty(HttpSender.REPORT_URL);
        server.stop();
    }

    private List<JSONObject> stored() {
        SessionBundle bundle = SessionManager.getInstance().mergeSessions(activity);
        // Writes the merged bundle back, so reading through this helper does not empty the store
        // before a later report.
        SessionManager.getInstance().storeSession(activity, bundle);
        return bundle == null ? null : bundle.getSessions();
    }

    @Test
    public void launchStoresOneSessionAndStartsOnce() {
        assertEquals(1, server.sessions().size());
        assertEquals(2, server.sessions().get(0).optInt("flag"));

        SessionManager.getInstance().start(activity);
        assertTrue(ShadowLog.getLogsForTag("sdkf").stream()
                .anyMatch(item -> item.msg.equals("[Session] session already started.")));
        // The repeated start stored nothing, so the merge gives a null bundle.
        assertNull(stored());
    }

    @Test
    public void comingBackToTheForegroundAddsASession() {
        SessionManager.getInstance().start(activity);
        game.pause().stop().restart().resume();
        assertEquals(1, SessionManager.getInstance().getSessionCount());
        List<JSONObject> sessions = stored();
        assertEquals(1, sessions.size());
        assertEquals(1, sessions.get(0).optInt("flag"));
        assertEquals(1, sessions.get(0).optInt("count"));
    }

    @Test
    public void reportedSessionsLeaveTheStoreAndFailedOnesWaitForTheNext() throws Exception {
        assertNull(stored());
        SessionManager manager = SessionManager.getInstance();
        // The first URL reaches this server on a path with no handler and the second targets port
        // 1 on loopback, so neither run reaches the /report handler and each keeps its session.
        String[] unreachable = {server.url().replace("/report", "/refused"), "http://127.0.0.1:1/report"};
        for (String url : unreachable) {
            manager.saveSession(activity, 1);
            System.setProperty(HttpSender.REPORT_URL, url);
            new ReportTask(activity).run();
        }
        assertEquals(2, stored().size());

        System.setProperty(HttpSender.REPORT_URL, server.url());
        new ReportTask(activity).run();
        // One session from the launch plus the two kept from the failed runs makes 3.
        assertEquals(3, server.sessions().size());
        assertNull(stored());
    }

    @Test
    public void timeoutSavesTheSessionsEnd() {
        // Runs on the test thread, so its result can be read without waiting.
        new SessionTimeoutTask(activity).run();
        List<JSONObject> sessions = stored();
        assertEquals(1, sessions.size());
        assertEquals(3, sessions.get(0).optInt("flag"));
    }
}
