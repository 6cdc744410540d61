/*
 * Static helpers that connect Android code with the Unity player: they forward message strings to
 * a Unity GameObject, produce timestamps, persist a one-field JSON record in the app's external
 * files directory and read it back, and report the current connection type. The save and load pair
 * share the file name "ins_extinfo.txt", so a load returns whatever the last save wrote, or an
 * empty string when the file cannot be opened.
 */
package com.fenvatia.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// unity联系 Android Java 交互方法类
public class CommonTools {
    /**
     * 向 Unity 发送消息
     */
    public final static void onSendMsgToUnity(String msg) {
        Log.i("ceaponFire3D","onSdkSendMsgToUnity handel success!!!"+msg);
        // UnitySendMessage delivers the string to the method "OnMsgFromSDKFZLProxy" on the
        // GameObject named "SDKProxyManager", so a GameObject with that exact name must exist in
        // the running Unity scene to receive it.
        UnityPlayer.UnitySendMessage("SDKProxyManager", "OnMsgFromSDKFZLProxy", msg);
    }

    /**
     * Get Current time stamp in seconds
     */
    public static String getTimeMap() {
        String timeStr = new Date().getTime() + "";
        // getTime() is in milliseconds; while that count has 13 digits, keeping the first 10 drops
        // the last three digits, which is the same as dividing by 1000 and gives whole seconds.
        return timeStr.substring(0, 10);
    }

    public static String SimpleDateTime() {
        Date clock = new Date();
        // Builds a new formatter on each call, so no formatter state is shared between threads;
        // the result is a 14-digit string in the device's default time zone.
        SimpleDateFormat sdfmap = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdfmap.format(clock);
    }

    /**
     * Instance method, so a caller needs a CommonTools object; it returns false both when the path
     * is absent and when constructing the File throws, for example on a null path.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    // 1.将字符串数据写入文件
    private static void saveDataToFile(Context context, String jsonString, String FileName) {
        String directoryPath = context.getExternalFilesDir("").getAbsolutePath() + "/";

        File file = new File(directoryPath + FileName);
        BufferedWriter out = null;
        try {
            // FileOutputStream opened without append truncates the file, so each save replaces the
            // previous content rather than adding to it.
            FileOutputStream f = new FileOutputStream(file);
            out = new BufferedWriter(new OutputStreamWriter(f, "utf-8"));
            out.write(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes it and closes the underlying stream; write or
            // close failures are only printed, and the caller gets no signal.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
    }

    // 2.将用户数据（versionCode）写入指定文件中
    public static void doSaveUserDataToFile(Context context, long versionCode) {
        try {
            JSONObject obj = new JSONObject();
            // Produces a single-line JSON string such as {"versionCode":4}, which loadDataFromFile
            // can read back unchanged.
            obj.put("versionCode", versionCode);
            String jsonString = obj.toString();
            saveDataToFile(context, jsonString, "ins_extinfo.txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 3.加载本地Data 文件
    private static String loadDataFromFile(Context context, String FileName) {
        String directoryPath = context.getExternalFilesDir("").getAbsolutePath() + "/";
        File file = new File(directoryPath + FileName);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            FileInputStream f = new FileInputStream(file);
            bf = new BufferedReader(new InputStreamReader(f, "utf-8"));
            String line = null;
            // readLine strips line terminators, so multi-line content is joined with no separator;
            // the single-line JSON written by doSaveUserDataToFile is unaffected.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        // A missing file raises FileNotFoundException, which is an IOException, so the caller
        // receives an empty string instead of an exception.
        return stringBuilder.toString();
    }

    // 4.从指定文件中读取用户数据
    public static String doLoadUserDataFromFile(Context context) {
        return loadDataFromFile(context, "ins_extinfo.txt");
    }


    //获取当前网络类型
    public static final String getNetworkType(Context context) {
        // Stays empty when there is no active connected network or when its type is neither mobile
        // nor wifi; every mobile connection is reported as "4G", whatever its generation.
        String netType = "";
        ConnectivityManager connectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = "4G";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            }
        }
        return netType;
    }

}
