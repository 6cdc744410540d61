// Stand-in for the platform SDK (sign-in and billing), which is not rebuilt here: it answers from
// what it is given, signs in guests, and never takes a payment.
package com.veltevio.sdk.access;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class GPApi implements IGPApi {

    public static final String TAG = "PlatformSDK";

    private static GPApi current;

    private boolean initialized;
    private String uin;
    private String token;
    private IGPSDKInnerEventObserver innerEventObserver;

    GPApi() {
        current = this;
    }

    /**
     * The SDK's own account menu, as the player would use it on the newest API object: signs out,
     * then tells the observer of a logout or of a switch of account.
     */
    public static void accountMenu(boolean switchAccount) {
        GPApi api = current;
        api.logout();
        if (api.innerEventObserver == null) {
            return;
        }
        if (switchAccount) {
            api.innerEventObserver.onSdkSwitchAccount();
        } else {
            api.innerEventObserver.onSdkLogout();
        }
    }

    /** The stand-in has no debug log to open or close. */
    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    /** 0 when the app id and key are given, 2 (a configuration error) when either is empty. */
    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer) {
        GPSDKInitResult result = new GPSDKInitResult();
        initialized = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        result.mInitErrCode = initialized ? 0 : 2;
        Log.i(TAG, "initSdk: " + result.mInitErrCode);
        observer.onInitFinish(result);
    }

    /** Signs in a new guest, 0; 1 while init has not succeeded. */
    @Override
    public void login(Activity activity, IGPUserObsv observer) {
        GPUserResult result = new GPUserResult();
        if (initialized) {
            uin = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
            token = UUID.randomUUID().toString().replace("-", "");
            result.mErrCode = 0;
        } else {
            result.mErrCode = 1;
        }
        Log.i(TAG, "login: " + result.mErrCode + " uin=" + uin);
        observer.onFinish(result);
    }

    /** Signs out and tells no observer. */
    @Override
    public void logout() {
        uin = null;
        token = null;
        Log.i(TAG, "logout");
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    /** 0 when a player is signed in and the info names a player id and a server id, else 1. */
    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        boolean complete = !TextUtils.isEmpty(info.mPlayerId) && !TextUtils.isEmpty(info.mServerId);
        result.mResultCode = uin != null && complete ? 0 : 1;
        Log.i(TAG, "uploadPlayerInfo: " + result.mResultCode + " type=" + info.mType + " player="
                + info.mPlayerId + " " + info.mPlayerNickName + " level=" + info.mGameLevel
                + " server=" + info.mServerId + " " + info.mServerName);
        observer.onUploadFinish(result);
    }

    /**
     * Never paid: -1 when nobody is signed in, -2 when the item id or order number is missing or
     * the price is not above 0, else 4, as if the user cancelled.
     */
    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        GPPayResult result = new GPPayResult();
        if (uin == null) {
            result.mErrCode = -1;
        } else if (TextUtils.isEmpty(payment.mItemId) || TextUtils.isEmpty(payment.mSerialNumber)
                || payment.mItemPrice <= 0) {
            result.mErrCode = -2;
        } else {
            result.mErrCode = 4;
        }
        Log.i(TAG, "buy: " + result.mErrCode + " " + payment);
        observer.onPayFinish(result);
    }

    /** 7: the exit dialog was closed, so the game goes on. */
    @Override
    public void exit(IGPExitObsv observer) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 7;
        Log.i(TAG, "exit: " + result.mResultCode);
        observer.onExitFinish(result);
    }
}
