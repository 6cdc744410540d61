/*
 * Static wrapper around the IGPApi SDK for one game Activity, covering initialisation, login, role
 * reporting, purchase, logout and exit. InitIGPApi must run first: it stores the Activity,
 * receives the API object through a callback, registers a listener that turns SDK logout and
 * account switch into WfSdk.LogoutRequest, and then calls InitSDK. mIGPApi, cpGame and mIsInitSuc
 * are static and shared by every method. Apart from doLogin, the methods use mIGPApi without a
 * null check, so they depend on that callback having already fired. Only a successful login is
 * sent on to Unity, as JSON through CommonTools.onSendMsgToUnity; the other results are only
 * logged.
 */
package com.fenvatia.game;

import android.app.Activity;
import android.util.Log;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.fenvatia.wf.WfSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoPanSDK {

    /**
     * Log tag shared by all messages in this class and by the login success debug line.
     */
    public static String TAG = "ceaponFire3D";

    /**
     * Stays null until the GPApiFactory callback in InitIGPApi assigns it.
     */
    private static IGPApi mIGPApi;
    /**
     * Set to true only when the init callback reports code 0.
     */
    private static boolean mIsInitSuc;
    private static Activity cpGame;


    public static void InitIGPApi(final Activity activity) {
        cpGame = activity;
        // The API object arrives later through the callback rather than as a return value, so code
        // that runs right after this call cannot yet use mIGPApi.
        GPApiFactory.getGPApiForMarshmellow(cpGame, new Callback() {

            @Override
            public void onCallBack(IGPApi api) {
                mIGPApi = api;
                // Logging is turned off, and onCreate receives the stored Activity before the
                // observers are registered and before initSdk runs.
                mIGPApi.setLogOpen(false);
                mIGPApi.onCreate(cpGame);
                //监听sdk切换账号
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

                    @Override
                    public void onSdkLogout() {
                        Log.i(TAG, "sdk登出回调:登录成功");
                        // Logout and account switch both call the same WfSdk.LogoutRequest, so the
                        // game handles either event as a logout.
                        WfSdk.LogoutRequest();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        WfSdk.LogoutRequest();
                    }

                });
                //下面是sdk的初始化
                InitSDK();
            }
        });
    }

    public static void InitSDK() {
        // The outcome is delivered asynchronously to onInitFinish; only the error code is
        // inspected.
        mIGPApi.initSdk(cpGame, "YOUR_APP_ID", "YOUR_APP_KEY", new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult mGPSDKInitResult) {

                Log.i(TAG, "GPSDKInitResult mInitErrCode: " + mGPSDKInitResult.mInitErrCode);
                // Logs only whether a token exists, never its value.
                Log.i(TAG, "loginToken" + (mIGPApi.getLoginToken() != null ? " present" : " null"));

                // Per the log texts, code 1 is a network error, 2 a configuration error, 3 a
                // required game update and 0 success; other codes are ignored, and none of the
                // failure branches retries.
                switch (mGPSDKInitResult.mInitErrCode) {
                    case 1:
                        Log.i(TAG, "初始化回调:初始化网络错误");
                        break;
                    case 2:
                        Log.i(TAG, "初始化回调:初始化配置错误," + mGPSDKInitResult.mInitErrCode);
                        break;
                    case 3:
                        Log.i(TAG, "初始化回调:游戏需要更新");
                        break;
                    case 0:
                        Log.i(TAG, "初始化回调:初始化成功");
                        mIsInitSuc = true;
                        break;
                    default:
                        break;
                }

            }
        });

    }

    public static void doLogin() {
        Log.i(TAG, "sdk登出回调:登录成功");
        // Silently does nothing if InitIGPApi has not yet stored the Activity or received the API,
        // so Unity gets no login message in that case.
        if (null != cpGame && null != mIGPApi) {
            mIGPApi.login(cpGame, mUserObsv);
        }
    }

    /**
     * A single observer instance is reused for every login call.
     */
    private static IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult mUserResult) {
            // Only codes 0 and 1 are handled; failure is logged only, so Unity receives a message
            // on success alone.
            switch (mUserResult.mErrCode) {

                case 1:
                    Log.i(TAG, "登录回调:登录失败");
                    break;

                case 0:

                    Log.i(TAG, "登录回调:登录成功,可通过getLoginUin获取用户唯一uid,可通过getLoginToken获取用户的令牌");
                    String uid = mIGPApi.getLoginUin();
                    String token = mIGPApi.getLoginToken();

                    // Joins uid and token with a pipe, so uid "1001" and token "abc" give
                    // "1001|abc"; this combined value fills both the uid and userName fields, and
                    // the token is also sent on its own.
                    String userInfo = String.format("%s|%s", uid, token);

                    Log.d("ceaponFire3D","=========LoginRequest========onSuccess=======uid="+uid);

                    Log.i(TAG, "loginSuccess; id:" + uid);

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("eventName", "login");
                        obj.put("code", "success");
                        obj.put("uid", userInfo);
                        obj.put("userName", userInfo);
                        obj.put("token", token);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    CommonTools.onSendMsgToUnity(obj.toString());
                    break;
            }
        }
    };


    /**
     * code is copied into mType, whose meaning the SDK defines; balance, VIP level and party name
     * are fixed at 0.0f, "0" and "".
     */
    public static void doReportRole(String serverName, String serverId, String playerId, String playerNickName, String level, int code) {
        GPSDKPlayerInfo mGPSDKPlayerInfo = new GPSDKPlayerInfo();
        mGPSDKPlayerInfo.mType = code;
//       角色等级
        mGPSDKPlayerInfo.mGameLevel = level;
//		角色id
        mGPSDKPlayerInfo.mPlayerId = playerId;
//		角色名字
        mGPSDKPlayerInfo.mPlayerNickName = playerNickName;
//		服务器id
        mGPSDKPlayerInfo.mServerId = serverId;
//		服务器名字
        mGPSDKPlayerInfo.mServerName = serverName;
//		余额,可以为0
        mGPSDKPlayerInfo.mBalance = 0.0f;

//		vip信息,没有就填 0
        mGPSDKPlayerInfo.mGameVipLevel = "0";
//		公会信息,没有就填空字符串
        mGPSDKPlayerInfo.mPartyName = "";
        Log.i(TAG,"doReportRole: "+playerNickName);

        mIGPApi.uploadPlayerInfo(mGPSDKPlayerInfo, new IGPUploadPlayerInfoObsv() {
            public void onUploadFinish(final GPUploadPlayerInfoResult mGPUploadPlayerInfoResult) {
                // The upload callback may arrive off the UI thread, so the result is handled on
                // the stored Activity's UI thread; it is only logged.
                cpGame.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mGPUploadPlayerInfoResult.mResultCode == 0) {

                            Log.i(TAG, "上报数据回调:成功");
                        } else {
                            Log.i(TAG, "上报数据回调:失败");
                        }
                    }
                });
            }
        });

    }


    /**
     * price goes into both the original and the actual price with no conversion, and the item
     * count is fixed at 1.
     */
    public static void doBuy(Activity activity, String userId, String serverId, String roleId, String roleName, int vipLevel, String thingsId, int price, String description, String orderId, String serverName) {

        GPSDKGamePayment mGpsdkGamePayment = new GPSDKGamePayment();
//		充值物品名称
        mGpsdkGamePayment.mItemName = description;

        mGpsdkGamePayment.mPaymentDes = "购买" + description;
//		充值额度，单位为元
        mGpsdkGamePayment.mItemOrigPrice = price;
//		充值额度，单位为元
        mGpsdkGamePayment.mItemPrice = price;
//		充值物品ID
        mGpsdkGamePayment.mItemId = thingsId;

//		充值物品个数，没有就传1
        mGpsdkGamePayment.mItemCount = 1;
//		游戏订单号
        mGpsdkGamePayment.mSerialNumber = orderId;

//		透传参数：服务器ID-用户ID-角色ID-物品ID
        mGpsdkGamePayment.mReserved = String.format("%s-%s-%s-%s", serverId, userId, roleId,  thingsId);

//      Activity注入
        mGpsdkGamePayment.mCurrentActivity = activity;
//        角色名字
        mGpsdkGamePayment.mPlayerNickName = roleName;
//        角色ID
        mGpsdkGamePayment.mPlayerId = roleId;
//        服务器ID
        mGpsdkGamePayment.mServerId = serverId;
//        服务器名字
        mGpsdkGamePayment.mServerName = serverName;
//        代币兑换比率
        mGpsdkGamePayment.mRate = 10.0f;


        Log.d(TAG, "===========PayRequest========" + mGpsdkGamePayment.toString());
        mIGPApi.buy(mGpsdkGamePayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult mGPPayResult) {
                // A null result is dropped without logging.
                if (null == mGPPayResult)
                    return;
                // Payment outcomes are only logged, so nothing is reported to Unity from here.
                showPayResult(mGPPayResult);
            }
        });

    }

    public static void doLogout() {
        mIGPApi.logout();
    }

    public static void doExit() {
        // The result arrives in onExitFinish; only codes 1, 6 and 7 are handled, and any other
        // code is ignored.
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult pExitResult) {
                switch (pExitResult.mResultCode) {
                    case 1:
//				退出游戏回调，CP请执行退出逻辑
                        Log.i(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                        // Code 1 ends the whole process immediately, without further Android
                        // lifecycle handling.
                        System.exit(0);
                        break;
                    case 6:
//				 退出弹框回调:游戏退出弹框不能弹出
                        Log.i(TAG, "退出回调:调用退出弹框失败");
                        break;
                    case 7:
//				退出弹框回调:关闭SDK退出弹框
                        Log.i(TAG, "退出回调:调用关闭退出弹框");
                        break;
                }
            }
        });
    }


    // 支付回调结果
    private static void showPayResult(GPPayResult mPayResult) {
        // Maps each known SDK payment code to a log message; any code not listed falls to default,
        // which logs the whole result object.
        switch (mPayResult.mErrCode) {

            case 2: {
                Log.i(TAG, "支付回调:余额不足");
                break;
            }
            case 3: {
                Log.i(TAG, "支付回调:该订单已经完成");
                break;
            }
            case -1:
                Log.i(TAG, "支付回调:无登陆");
                break;

            case 5:
                Log.i(TAG, "支付回调:服务器错误");
                break;

            case 4:
                Log.i(TAG, "支付回调:用户取消");
                break;

            case 1:
                Log.i(TAG, "支付回调:用户被限制");
                break;

            case 0:
                Log.i(TAG, "支付回调:购买成功");

                break;
            case 6:
                Log.i(TAG, "支付回调:后台正在轮循购买");
                break;
            case 7:
                Log.i(TAG, "支付回调:后台购买成功");
                break;
            case 8:
                Log.i(TAG, "支付回调:后台购买超时");
                break;
            case 9:
                Log.i(TAG, "支付回调:登录态失效");
                break;
            case -2:
                Log.i(TAG, "支付回调:参数错误");
                break;
            case 1000:
                Log.i(TAG, "支付回调:其他错误");
                break;

            default:
                Log.i(TAG, "支付回调:未知错误 " + mPayResult.toString());
                break;
        }

    }


}
