// Stand-in for the platform SDK (sign-in and billing), which is not rebuilt here.
package com.veltevio.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {

    public String mItemName;
    public String mPaymentDes;
    public float mItemOrigPrice;
    public float mItemPrice;
    public String mItemId;
    public int mItemCount;
    public String mSerialNumber;
    public String mReserved;
    public Activity mCurrentActivity;
    public String mPlayerNickName;
    public String mPlayerId;
    public String mServerId;
    public String mServerName;
    public float mRate;

    @Override
    public String toString() {
        return "GPSDKGamePayment{serial=" + mSerialNumber + ", item=" + mItemId + " " + mItemName
                + " x" + mItemCount + ", price=" + mItemPrice + "/" + mItemOrigPrice
                + ", player=" + mPlayerId + " " + mPlayerNickName + ", server=" + mServerId + " "
                + mServerName + ", reserved=" + mReserved + ", rate=" + mRate + ", des=" + mPaymentDes + "}";
    }
}
