/*
 * Acts as Unity's host activity. On creation it stores itself in the static context that
 * UnityInterface.init later copies. It then forwards each lifecycle, new-intent, activity-result,
 * permission and back-press event to the SDK singleton, after the Unity player's own handling has
 * run.
 */
package com.ralvotor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.cbase.SWOutSdk;
import com.unity3d.player.UnityPlayerActivity;

public class YQActivity extends UnityPlayerActivity {
    public static Activity context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UnityInterface.init reads this field, so it copies null if called before this activity's
        // onCreate.
        context = YQActivity.this;
        SWOutSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SWOutSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SWOutSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SWOutSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SWOutSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SWOutSdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SWOutSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SWOutSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SWOutSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SWOutSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the default back handling has already started before the SDK is
        // told.
        super.onBackPressed();
        SWOutSdk.getInstance().onBackPressed(this);
    }
}
