/*
 * Checks two CommonTools helpers under Robolectric: the name of the active network's type, and the
 * saved user data record.
 */
package com.fenvatia.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypeIsWifi4GOrNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        String[] names = {"wifi", "4G"};
        for (int i = 0; i < types.length; i++) {
            // Each pass makes a connected network of one type active, so WIFI must read "wifi" and
            // MOBILE "4G".
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(names[i], CommonTools.getNetworkType(app));
        }
        // With no active network the name is the empty string.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", CommonTools.getNetworkType(app));
    }

    @Test
    public void userDataIsSavedAndLoadedBack() {
        // A fresh app has no record and loads as the empty string; saving version 7 then reads
        // back as a one-field JSON object.
        assertEquals("", CommonTools.doLoadUserDataFromFile(app));
        CommonTools.doSaveUserDataToFile(app, 7);
        assertEquals("{\"versionCode\":7}", CommonTools.doLoadUserDataFromFile(app));
    }
}
