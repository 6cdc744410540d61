// Stand-in for the platform SDK (sign-in and billing), which is not rebuilt here.
package com.veltevio.sdk.access;

import android.app.Activity;

public class GPApiFactory {

    /** Hands a new API object to the callback. */
    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(new GPApi());
    }
}
