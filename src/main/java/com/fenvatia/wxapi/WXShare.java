/*
 * Each instance holds its own WeChat API handle and sends web page shares through it. A static
 * field points at the last instance to call register, and onResponse reaches a listener only
 * through that field. A share's result is therefore lost unless its instance is still the
 * registered one and has a listener set. unregister clears the field only when it still points at
 * this instance, so another instance registered later stays registered.
 */
package com.fenvatia.wxapi;

import android.content.Context;

import com.fenvatia.BuildConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Web page shares to WeChat. The result comes back through WXEntryActivity to the registered
 * instance, which tells its listener.
 */
public class WXShare {

    private static WXShare registered;

    private final IWXAPI api;
    private OnResponseListener listener;

    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context, BuildConfig.WX_APP_ID, false);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public void register() {
        api.registerApp(BuildConfig.WX_APP_ID);
        registered = this;
    }

    public void unregister() {
        api.unregisterApp();
        if (registered == this) {
            registered = null;
        }
    }

    /** scene 0 shares to a chat, 1 to the timeline: SendMessageToWX.Req's own scene values. */
    public boolean shareUrl(String title, String url, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time gives each share its own transaction id, such as "webpage" followed
        // by the current time.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }

    /** Called by WXEntryActivity with the response that WeChat sent back. */
    static void onResponse(BaseResp resp) {
        // Read once into a local, so the null checks and the listener calls below work on the same
        // instance.
        WXShare share = registered;
        if (share == null || share.listener == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                share.listener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                share.listener.onCancel();
                break;
            default:
                share.listener.onFail(resp.errStr);
                break;
        }
    }
}
