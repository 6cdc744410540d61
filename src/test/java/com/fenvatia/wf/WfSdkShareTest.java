/*
 * Sends shares through WfSdk.ReportRoleInfo and checks the request meant for WeChat, the message
 * the game receives, and the toast shown when WeChat is absent. WeChat counts as present once a
 * package with its name is installed, and a request is captured as the next activity the app
 * started.
 */
package com.fenvatia.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.fenvatia.MainActivity;
import com.fenvatia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

// WeChat shares (ReportRoleInfo funcNum 10 and 11) and the answers that WeChat brings back.
@RunWith(RobolectricTestRunner.class)
public class WfSdkShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built for each test, so every test starts with the game created, started and resumed.
     */
    private final ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();

    private Intent share(String funcNum, boolean weChatInstalled) {
        if (weChatInstalled) {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(weChat);
        }
        // For these funcNums the second argument becomes the message title, the third the page URL
        // and the fourth the description.
        WfSdk.ReportRoleInfo("key", "Title", "https://example.com/invite", "Come and play", "", "", "", "", funcNum);
        return shadowOf(app).getNextStartedActivity();
    }

    /** WeChat answers a request as the WeChat app does: to the app's entry activity. */
    private void answer(Intent request, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The intent carries the request's own content, package, SDK version and checksum extras,
        // so WXEntryActivity's handleIntent gets back what the request sent.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", request.getStringExtra("_mmessage_content"))
                .putExtra("_mmessage_appPackage", request.getStringExtra("_mmessage_appPackage"))
                .putExtra("_mmessage_sdkVersion", request.getIntExtra("_mmessage_sdkVersion", 0))
                .putExtra("_mmessage_checksum", request.getByteArrayExtra("_mmessage_checksum"))).setup();
    }

    @Test
    public void sharesTheWebPageToAChatAndToTheTimeline() {
        for (int scene = 0; scene <= 1; scene++) {
            // funcNum 10 shares with scene 0 and 11 with scene 1; the request is rebuilt from the
            // captured extras for checking.
            SendMessageToWX.Req req = new SendMessageToWX.Req(share(String.valueOf(10 + scene), true).getExtras());
            // The game is told of success once the request is sent, before any answer comes back
            // from WeChat.
            assertEquals("{\"eventName\":\"share\",\"code\":\"success\",\"key\":\"wx\"}", WfSdkTest.toGame());
            assertEquals(scene, req.scene);
            assertEquals("https://example.com/invite", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("Title", req.message.title);
            assertEquals("Come and play", req.message.description);
        }
    }

    @Test
    public void withoutWeChatOnlyAToastShows() {
        // Without WeChat, no activity is started and the game gets no message.
        assertNull(share("10", false));
        assertEquals("未安装微信或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(WfSdkTest.toGame());
    }

    @Test
    public void weChatsAnswerReachesTheListenerUntilTheGameEnds() {
        Intent request = share("10", true);
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            answer(request, errCode);
        }
        // After the game is destroyed, a fourth answer, an OK, must add nothing, so only three
        // share results are logged.
        game.pause().stop().destroy();
        answer(request, BaseResp.ErrCode.ERR_OK);
        List<String> results = WfSdkTest.logs("ceaponFire3D");
        // Only the share results are kept, in the order their answers came.
        results.removeIf(message -> !message.startsWith("分享"));
        assertEquals(Arrays.asList("分享成功", "分享取消", "分享失败"), results);
    }
}
