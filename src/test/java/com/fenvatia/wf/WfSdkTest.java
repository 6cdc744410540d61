/*
 * Reads every outcome from Robolectric's log: messages to the game under UnityPlayer's tag,
 * platform calls under GPApi's tag and callbacks under GuoPanSDK's tag. Building the activity
 * before each test runs the initialisation that startInitialisesThePlatformSdk looks for. logs,
 * last and toGame are also used by the package's other WfSdk tests.
 */
package com.fenvatia.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.fenvatia.MainActivity;
import com.fenvatia.game.GuoPanSDK;
import com.unity3d.player.UnityPlayer;
import com.veltevio.sdk.access.GPApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

// The game's calls into WfSdk, with MainActivity started as the game starts it.
@RunWith(RobolectricTestRunner.class)
public class WfSdkTest {

    @Before
    public void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Gives null when nothing was logged under the tag.
     */
    static String last(String tag) {
        List<String> logs = logs(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    /** The last message that the game received. */
    static String toGame() {
        String message = last(UnityPlayer.TAG);
        // Strips the fixed prefix logged before each message, leaving only the message itself.
        return message == null ? null : message.replace("SDKProxyManager.OnMsgFromSDKFZLProxy: ", "");
    }

    private static void report(String roleLevel, String funcNum) {
        WfSdk.ReportRoleInfo("key", "guid", roleLevel, "player", "sectionId", "sectionName", "0", "0", funcNum);
    }

    @Test
    public void startInitialisesThePlatformSdk() {
        assertTrue(logs(GuoPanSDK.TAG).contains("初始化回调:初始化成功"));
    }

    @Test
    public void loginRequestAndLoadingCompleSendTheSignedInPlayer() throws Exception {
        WfSdk.LoginRequest();
        String first = toGame();
        WfSdk.LoadingComple();
        for (String message : new String[] {first, toGame()}) {
            String token = new JSONObject(message).getString("token");
            String uid = new JSONObject(message).getString("uid");
            // The uid must be digits, a bar, then the token, as in "42|abc" for token "abc".
            assertTrue(uid, uid.matches("\\d+\\|" + token) && token.length() > 0);
            assertEquals("{\"eventName\":\"login\",\"code\":\"success\",\"uid\":\"" + uid + "\",\"userName\":\""
                    + uid + "\",\"token\":\"" + token + "\"}", message);
        }
        // A second login must give a different message from the first.
        assertNotEquals(first, toGame());
    }

    @Test
    public void logoutSignsOutAndTellsTheGame() {
        String logout = "{\"eventName\":\"logout\",\"code\":\"success\"}";
        WfSdk.LoginRequest();
        WfSdk.LogoutRequest();
        assertEquals(logout, toGame());
        WfSdk.PayRequest("p", "n", "d", "e", 6, "item", 600, "gem");
        assertEquals("支付回调:无登陆", last(GuoPanSDK.TAG));

        for (boolean switchAccount : new boolean[] {false, true}) {
            WfSdk.LoginRequest();
            // Either choice from the platform's account menu, switching account or not, must also
            // sign the player out and tell the game.
            GPApi.accountMenu(switchAccount);
            assertEquals(logout, toGame());
        }
    }

    @Test
    public void roleReportsReachThePlatformWithTheirTypes() {
        WfSdk.LoginRequest();
        // funcNum 1 to 4 map to types 102, 100, 101 and 103, so funcNum 2 gives type=100.
        // sectionName is logged as the level, and guid together with roleLevel as the server.
        String[] types = {"102", "100", "101", "103"};
        for (int funcNum = 1; funcNum <= 4; funcNum++) {
            report("server", String.valueOf(funcNum));
            assertEquals("uploadPlayerInfo: 0 type=" + types[funcNum - 1]
                    + " player=player sectionId level=sectionName server=guid server", last(GPApi.TAG));
        }
        assertEquals("上报数据回调:成功", last(GuoPanSDK.TAG));
    }

    @Test
    public void payRequestReachesBuyWithAnOrderNumberAndIsNotPaid() {
        WfSdk.LoginRequest();
        // funcNum 2 sets S1 as the server name the payment shows, and the funcNum 6 report after
        // it leaves that name unchanged.
        report("S1", "2");
        report("https://example.com/news", "6");
        WfSdk.PayRequest("user", "server", "role", "name", 6, "item", 600, "gem");
        // The serial is CPGame plus 18 digits, reserved joins server, user, role and item with
        // dashes, and the price of 600 goes with a rate of 10.0.
        assertTrue(last(GPApi.TAG), last(GPApi.TAG).matches("buy: 4 GPSDKGamePayment\\{serial=CPGame\\d{18}, "
                + "item=item gem x1, price=600.0/600.0, player=role name, server=server S1, "
                + "reserved=server-user-role-item, rate=10.0, des=购买gem\\}"));
        assertEquals("支付回调:用户取消", last(GuoPanSDK.TAG));
    }

    @Test
    public void exitRequestTellsTheGameAndTheDialogCloses() {
        WfSdk.SdkExitRequest();
        assertEquals("{\"eventName\":\"exitrequest\",\"code\":\"success\"}", toGame());
        assertEquals("退出回调:调用关闭退出弹框", last(GuoPanSDK.TAG));
    }

    @Test
    public void funcNum12TellsTheGameItEntered() {
        report("1", "12");
        assertEquals("{\"eventName\":\"enterGame\",\"code\":\"success\"}", toGame());
    }

    @Test
    public void funcNum6OpensTheUrlInRoleLevel() {
        // With funcNum 6, the roleLevel argument is a URL that is opened by starting an activity.
        report("https://example.com/news", "6");
        assertEquals(Uri.parse("https://example.com/news"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    /**
     * funcNum 8 parses roleLevel as a number, so text such as "ten" throws.
     */
    @Test(expected = NumberFormatException.class)
    public void funcNum8ThrowsOnANonNumber() {
        report("ten", "8");
    }
}
