/*
 * Each test builds the game's activity first, so WfSdk has been initialised before it is called.
 * The cache test writes the saved record by hand and then runs InitSDK again, because the record's
 * version decides whether the cache is cleared.
 */
package com.fenvatia.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import com.fenvatia.MainActivity;
import com.fenvatia.game.CommonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

// The device id, the game's cache folder and the app's own name and version.
@RunWith(RobolectricTestRunner.class)
public class WfSdkDeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void deviceIdIsTheNameUuidOfTheAndroidIdWhenAllowed() {
        MainActivity game = startGame();
        setAndroidId("a1b2c3d4e5f60718");
        // Until READ_PHONE_STATE is granted, the id comes back as the empty string.
        assertEquals("", WfSdk.GetDeviceId());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String expected = UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes()).toString();
        assertEquals(expected, WfSdk.GetDeviceId());
        // A second call must give the same id.
        assertEquals(expected, WfSdk.GetDeviceId());

        // For each of these two ANDROID_ID values, the id must still parse as a UUID but must not
        // be that value's name UUID.
        for (String legacyOrNone : new String[] {"9774d56d682e549c", ""}) {
            setAndroidId(legacyOrNone);
            String id = WfSdk.getUniqueID(game);
            assertNotEquals(UUID.nameUUIDFromBytes(legacyOrNone.getBytes()).toString(), UUID.fromString(id).toString());
        }
    }

    @Test
    public void cacheIsClearedOnFirstStartAndOnAnotherVersion() throws IOException {
        File cached = new File(app.getExternalFilesDir("xiu_zhen"), "bundle.dat");
        assertTrue(cached.createNewFile());
        MainActivity game = startGame();
        // The first start removes the cached file but keeps its folder, and it records version 4.
        assertTrue(!cached.exists() && cached.getParentFile().isDirectory());
        assertEquals("{\"versionCode\":4}", CommonTools.doLoadUserDataFromFile(game));

        // saved record, whether the start clears the cache, the record after it
        String[][] cases = {{"{\"versionCode\":3}", "true", "{\"versionCode\":4}"},
                {"{\"versionCode\":4}", "false", "{\"versionCode\":4}"}, {"{\"other\":1}", "false", "{\"other\":1}"}};
        for (String[] c : cases) {
            try (FileWriter record = new FileWriter(new File(app.getExternalFilesDir(""), "ins_extinfo.txt"))) {
                record.write(c[0]);
            }
            cached.createNewFile();
            WfSdk.InitSDK(game);
            // Only an older versionCode makes InitSDK clear the cache and rewrite the record as 4,
            // as with 3 against the app's 4. The same version, or a record without versionCode,
            // leaves both the cache and the record as they are.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), !cached.exists());
            assertEquals(c[2], CommonTools.doLoadUserDataFromFile(game));
        }
    }

    @Test
    public void appInfoComesFromTheManifest() {
        MainActivity game = startGame();
        assertEquals("WF", WfSdk.getAppName(game));
        assertEquals(4, WfSdk.getAppVersionCode(game));
    }
}
