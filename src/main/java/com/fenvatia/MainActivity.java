/*
 * Each override calls super first, so the Unity player has handled a step before WfSdk sees it.
 * InitSDK runs before the session manager starts.
 */
package com.fenvatia;

import android.content.Intent;
import android.os.Bundle;

import com.fenvatia.wf.WfSdk;
import com.unity3d.player.UnityPlayerActivity;
import com.veltevio.sdkf.session.SessionManager;

// The game's activity: starts the SDKs and hands each lifecycle step on to WfSdk.
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WfSdk.InitSDK(this);
        SessionManager.getInstance().start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WfSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WfSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WfSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WfSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WfSdk.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WfSdk.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WfSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed on here, while every other forward also passes this activity.
        WfSdk.onNewIntent(intent);
    }
}
