// Stand-in for the platform SDK (sign-in and billing), which is not rebuilt here.
package com.veltevio.sdk.access;

public class GPExitResult {

    public int mResultCode;
}
