package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/** Stand-in for vivo's union SDK (sign-in service): logs the start and shows a plain exit dialog. */
public class VivoUnionSDK {
    public static void initSdk(Context context, String appId, boolean debug) {
        // Only logs, where the real SDK initialises.
        Log.i("VivoUnionSDK", "initSdk appId=" + appId);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
