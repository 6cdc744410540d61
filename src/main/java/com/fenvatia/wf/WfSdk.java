/*
 * Bridges the game's Unity side to a native platform SDK wrapped by GuoPanSDK, and to a share
 * helper. InitSDK must run first. It stores the activity in cpGame, which the request methods and
 * device-ID helpers read, and it creates wxShare, which onStart and onDestroy register and
 * unregister. It also clears the cache directory when the saved version code differs from the
 * installed one. Login, payment, logout, exit and role reports go to GuoPanSDK, and logout, exit,
 * share and enter-game results go back to Unity as JSON with eventName and code fields.
 */
package com.fenvatia.wf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.fenvatia.game.CommonTools;
import com.fenvatia.game.DataCleanManager;
import com.fenvatia.game.GuoPanSDK;
import com.fenvatia.wxapi.OnResponseListener;
import com.fenvatia.wxapi.WXShare;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WfSdk {

	private static int mPlatId = 1;
	
	/**
	 * Set by InitSDK; the request methods that check it for null do nothing until then.
	 */
	private static Activity cpGame=null;
	private  static boolean mIsPlayAd=false;
	private static boolean mIsShowAd=false;
	private static WXShare wxShare;
	private static boolean mIsReqLogin=true;
	/**
	 * Set true by ReportRoleInfo code 2 and cleared again by every login and logout.
	 */
	private static boolean mIsInGame=false;
	private static String mAdKey="";
	private static String mUid = "";
	private static String mAid = "";
	/**
	 * Stays empty until the first role report, so a payment made before one sends an empty server
	 * name.
	 */
	private static String mServerName = "";
	private static boolean mHasShowDownloadActive = false;
	
	
	public static final void InitSDK(final Activity mainActivity) {

		Log.d("ceaponFire3D", "==========initSDK=======BuildConfig.APP_ID ====147026");
		cpGame=mainActivity;
		GuoPanSDK.InitIGPApi(mainActivity);
		wxShare=new WXShare(cpGame);
		wxShare.setListener(new OnResponseListener() {
			@Override
			public void onSuccess() {
				Log.i("ceaponFire3D", "分享成功");
			}
			@Override
			public void onCancel() {
				Log.i("ceaponFire3D", "分享取消");
			}
			@Override
			public void onFail(String reason) {
				Log.i("ceaponFire3D", "分享失败");
			}
		});
		// The saved record keeps the installed version code, so the cache is cleared once per
		// version change: saved 12 and installed 13 clears it and saves 13, and the next start
		// with 13 clears nothing.
		long appVersionCode = getAppVersionCode(cpGame);
		File externalFilesDir = cpGame.getExternalFilesDir("xiu_zhen");
		String apkCacheDir = "";
		// apkCacheDir stays empty when external storage gives no directory.
		if (externalFilesDir != null) {
			apkCacheDir = externalFilesDir.getAbsolutePath();
		}
		String jsonStr = CommonTools.doLoadUserDataFromFile(cpGame);
		// An empty saved record is treated as a first install.
		if(jsonStr.isEmpty()){
			//第一次安装
			DataCleanManager.cleanCustomCache(apkCacheDir);
			CommonTools.doSaveUserDataToFile(cpGame, appVersionCode);
		}else {
			try {
				JSONObject json = new JSONObject(jsonStr);
				if(!json.has("versionCode")){
					// A record without versionCode ends InitSDK here, leaving the record
					// unchanged.
					return;
				}
				long versionCode = json.getLong("versionCode");
				if(versionCode != appVersionCode){
					DataCleanManager.cleanCustomCache(apkCacheDir);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged; the current version code is still saved below.
				e.printStackTrace();
			}
			CommonTools.doSaveUserDataToFile(cpGame, appVersionCode);
		}

	}
	public final static void LoginRequest() {
		
		if(null ==cpGame){
			return;
		}
		 Log.d("ceaponFire3D", "=====================LoginRequest===================");
		 doLogin();
	}
   
	public final static void PayRequest(String productId, String productName, String productDesc, String productExtra,int money,String roleExtra,
			int payType,String yxRoleId) {

		if(null ==cpGame){
			return;
		}
		// A fresh order number is made for every payment request; the platform receives it along
		// with the last reported server name.
		String orderId = getOrderNo("CPGame");
		GuoPanSDK.doBuy(cpGame, productId, productName, productDesc, productExtra, money, roleExtra, payType, yxRoleId, orderId, mServerName);
	}

	public final static void LogoutRequest() {
		
		if(null ==cpGame){
			return;
		}
		// Unity is told success once GuoPanSDK.doLogout returns; no result from it is checked.
		doLogout();
		JSONObject obj = new JSONObject();
		try {
			obj.put("eventName", "logout");
			obj.put("code", "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonTools.onSendMsgToUnity(obj.toString());
		
	}
	
	private static void doLogout() {
		mIsInGame=false;
		GuoPanSDK.doLogout();
	}

	public static void SdkExitRequest() {
		Log.d("ceaponFire3D", "===SdkExitRequest====");
		JSONObject obj = new JSONObject();
		try {
			obj.put("eventName", "exitrequest");
			obj.put("code", "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unity is notified before the platform exit call is made.
		CommonTools.onSendMsgToUnity(obj.toString());
		GuoPanSDK.doExit();
		
	}
	public final static String GetDeviceId() {
		if(null ==cpGame){
			return null;
		}
		String deviceId=null;
		// Without READ_PHONE_STATE, deviceId stays null and is returned as an empty string; on O
		// and later getUniqueID replaces the telephony ID.
		if (ActivityCompat.checkSelfPermission(cpGame, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				deviceId=getUniqueID(cpGame);
			}else{
				deviceId=((TelephonyManager) cpGame.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}
		}
		if(null ==deviceId){
			deviceId="";
		}
		Log.i("ceaponFire3D", "=========GetDeviceId==mDeviceId====="+deviceId);
		return deviceId;

	}
	
	/**
	 * Builds prefix, a 12-digit minute timestamp, 3 millisecond digits and 3 random digits, so the
	 * number part always has 18 digits.
	 */
	private static String getOrderNo(String prefix)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String orderNo = "";
		synchronized (sdf)
		{

			Date date = new Date();

			Calendar lastTime=Calendar.getInstance();
			String milliseconds = lastTime.get(Calendar.MILLISECOND)+"";
			// Milliseconds below 100 give fewer than three characters: 57 becomes "57" and is
			// replaced by a random value from 100 to 999.
			if (milliseconds.length() < 3)
			{
				milliseconds = new Random().nextInt(900) + 100 + "";
			}

			String rd = new Random().nextInt(900) + 100 + "";

			orderNo = sdf.format(date) + milliseconds + rd;

			orderNo = prefix + orderNo;
		}
		return orderNo;
	}
   
	public final static void ReportRoleInfo(String key, String roleGuid, String roleLevel, String roleName, String currSmallSectionId,
			String currSmallSectionName, String allBattleForces, String unLockGate, String funcNum) {
		// A non-numeric funcNum throws NumberFormatException out of this method before any action;
		// codes without a case only reach the log line.
		int action = Integer.parseInt(funcNum);
		// Only the role reports (codes 1 to 4) pass roleLevel as the server name; PayRequest sends
		// the last one.
		if (action >= 1 && action <= 4) {
			mServerName = roleLevel;
		}
		Log.i("ceaponFire3D", "ReportRoleInfo: "+key+";==="+roleName);
		
		switch (action) {
			case 1:
				// Codes 1 to 4 pass the same role data and differ only in the final number given
				// to doReportRole: 1 gives 102, 2 gives 100, 3 gives 101, 4 gives 103.
				GuoPanSDK.doReportRole(roleLevel, roleGuid, roleName, currSmallSectionId, currSmallSectionName, 102);
				break;
			case 2:
				mIsInGame=true;
				// Code 2 also marks the player as in game and keeps key in mAid.
				mAid = key;
				GuoPanSDK.doReportRole(roleLevel, roleGuid, roleName, currSmallSectionId, currSmallSectionName, 100);
				break;
			case 3:
				GuoPanSDK.doReportRole(roleLevel, roleGuid, roleName, currSmallSectionId, currSmallSectionName, 101);
				break;
			case 4:
				GuoPanSDK.doReportRole(roleLevel, roleGuid, roleName, currSmallSectionId, currSmallSectionName, 103);
				break;
			case 6:
				String url = String.valueOf(roleLevel);
				// Codes 6 and 7 open roleLevel as a URI with a data-only intent; any failure to
				// start an activity is swallowed.
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				try {
					cpGame.startActivity(intent);
				}catch (Exception e){

				}
				break;
			case 7:
				String tapUrl = String.valueOf(roleLevel);
				Intent tap = new Intent();
				tap.setData(Uri.parse(tapUrl));
				try {
					cpGame.startActivity(tap);
				}catch (Exception e){

				}
				break;
			case 8:
				// throws NumberFormatException for a non-numeric value
				Integer.valueOf(roleLevel).intValue();
				break;
			case  10:
				// Codes 10 and 11 share roleGuid, roleLevel and roleName and differ only in the
				// last shareUrl argument, 0 or 1. Without the app, a toast is shown and nothing
				// reaches Unity.
				if(  wxShare.getApi().isWXAppInstalled()==false){
					Toast toast = Toast.makeText(cpGame, "未安装微信或安装的版本不支持", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("eventName", "share");
					obj.put("code", "success");
					obj.put("key", "wx");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Unity gets success before shareUrl runs, so this event does not reflect the
				// share outcome; that reaches only the listener set in InitSDK.
				CommonTools.onSendMsgToUnity(obj.toString());
				wxShare.shareUrl(roleGuid,roleLevel,roleName,0);
				break;
			case  11:
				if(  wxShare.getApi().isWXAppInstalled()==false){
					Toast toast = Toast.makeText(cpGame, "未安装微信或安装的版本不支持", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("eventName", "share");
					json.put("code", "success");
					json.put("key", "wx");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonTools.onSendMsgToUnity(json.toString());
				wxShare.shareUrl(roleGuid,roleLevel,roleName,1);
				break;
			case 12:{
					// Code 12 only sends enterGame success back to Unity.
					JSONObject objs = new JSONObject();
					try {
						objs.put("eventName", "enterGame");
						objs.put("code", "success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CommonTools.onSendMsgToUnity(objs.toString());
				}
				break;
			default:
				break;
		}

	}
	
	public final static void LoadingComple() {
		// Unlike LoginRequest, no cpGame check comes before this login.
		doLogin();
	}
	
	private static void doLogin() {
		// Each login clears mIsInGame until a code 2 role report sets it again.
		mIsReqLogin=true;
		mIsInGame=false;
		GuoPanSDK.doLogin();
	}
	/**
	 * Returns null for a null context or for any error while reading the label.
	 */
	public static String getAppName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
		} catch (Throwable e) {
			Log.i("sdk", "getAppName >> e:" + e.toString());
			return null;
		}
	}
	/**
	 * A name-based UUID from ANDROID_ID gives the same result each time for the same ID. An empty
	 * ID, or one equal to the fixed constant, falls back to getUUID and then to a random UUID.
	 */
	public static String getUniqueID(Context activity) {
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String LEGACY_ANDROID_ID = "9774d56d682e549c";
		String uniqueID = null;
		if (!TextUtils.isEmpty(androidId) && !LEGACY_ANDROID_ID.equals(androidId)) {
			try {
				uniqueID = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(uniqueID)) {
			uniqueID = getUUID();
		}
		if (TextUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
		}
		return uniqueID;
	}
	/**
	 * Returns 0 when the package is not found; from P onward the full long version code is read.
	 */
	public static long getAppVersionCode(Context context) {
		long appVersionCode = 0;
		try {
			PackageInfo packageInfo = context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				appVersionCode = packageInfo.getLongVersionCode();
			} else {
				appVersionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", e.getMessage());
		}
		return appVersionCode;
	}
	private static String getUUID() {
		// Builds a 15-character string of "35" plus the last digit of the length of 13 Build
		// fields, so a BOARD of length 12 adds "2". Its hash gives the UUID's high 64 bits and the
		// serial's hash the low bits.
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10)
				+ (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);
		try {
			String serial = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// On O and later the serial is read only with READ_PHONE_STATE granted; this check
				// reads cpGame, not the context passed to getUniqueID.
				if (ActivityCompat.checkSelfPermission(cpGame, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					serial = Build.getSerial();
				}
			} else {
				serial = Build.SERIAL;
			}
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception e) {
			return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
		}
	}
	
	// activity stack start
	public static void onStart(Activity mainActivity) {
		// Registration here is paired with unregister in onDestroy; both use wxShare, which exists
		// only after InitSDK.
		wxShare.register();
	}	
	public static void onResume(Activity mainActivity) {
	}
	public static void onPause(Activity mainActivity) {
		
    }
	
	public static void onStop(Activity activity) {

	}
	
	public static void onDestroy(Activity activity) {
		wxShare.unregister();
	}

	public static void onRestart(Activity instance) {
		
	}
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}
	
	public static void onNewIntent(Intent intent) {
	}

}
