/*
 * Runs the whole app under Robolectric as a device would, with no assertions. The HTTP proxy
 * properties send the app's plain-HTTP requests to a local AppDataServer, so its config is
 * answered from files. It then opens the launcher activity, waits for the config to be applied,
 * grants whatever permissions that activity asked for, and opens every activity started after that
 * until none are left. show() builds each activity and then runs the main looper, which is where
 * the ad classes deliver their posted callbacks.
 */
package com.velromex.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import appdata.AppDataServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (not a test): does the Android host's part under Robolectric. It starts the app-data
 * stand-in, opens the manifest's launcher activity, grants its permission request as a user would,
 * then opens each activity that the app asks for, in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // AppDataServer.start binds to port 0 and returns the port it was given, so the proxy
        // points at whichever free port it got.
        System.setProperty("http.proxyPort", String.valueOf(AppDataServer.start(Paths.get("stubs/appdata/data"))));
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(intent);
        // Polls up to 100 times at 100 ms, so about 10 seconds, for the log line that the fetched
        // ad ids were applied. After that it goes on even if the line never came.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(Constants.TAG).stream()
                .noneMatch(log -> log.msg.startsWith("更新广告信息: ID")); i++) {
            Thread.sleep(100);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when the activity asked for nothing.
        if (request != null) {
            // Grants in the shadow app first, so later permission checks see them, then sends the
            // callback with one PERMISSION_GRANTED for each requested permission.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // getNextStartedActivity takes intents off a queue. Activities that shown ones start are
        // added to it too, so the loop follows the whole chain.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no component, such as the system permission dialog, name no class to
            // build and are skipped.
            if (intent.getComponent() != null) {
                show(intent);
            }
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, with the intent as
        // its starting intent.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("showing: " + type.getSimpleName());
        // Runs the work posted to the main looper, such as ad callbacks, before the next activity
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
