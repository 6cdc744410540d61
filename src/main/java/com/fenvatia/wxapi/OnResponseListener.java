package com.fenvatia.wxapi;

// What a WeChat share came to.
public interface OnResponseListener {

    void onSuccess();

    void onCancel();

    void onFail(String reason);
}
