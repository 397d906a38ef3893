/*
 * Startup step that fires two background fetches of server settings and then checks runtime
 * permissions before opening SplashActivity. GetAppAdInfo asks for ad position ids for this
 * package and may overwrite the ad id fields in Constants; GetAppOnLineType sets
 * Constants.IsOnLine. Both run on their own new threads and are never waited for, so
 * SplashActivity can read Constants before either has finished. On API 23 and up, any missing
 * phone-state or external-storage-write permission is requested; if all are granted the splash
 * opens, otherwise the app's system settings page opens and this activity closes.
 */
package com.velromex.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPermissionsActivity extends Activity {

    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final int REQUEST_PERMISSIONS_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取广告信息
        GetAppAdInfo();
        // Both fetches start before the permission flow, and nothing below waits for them.
        GetAppOnLineType();
        // LOLLIPOP_MR1 is API 22, so only API 23 (M) and later, where runtime permissions exist,
        // go through the check; older devices go straight on.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            checkAndRequestPermission();
        }else {
            nextActivity();
        }


    }

    private void nextActivity(){
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing here keeps this activity out of the back stack behind the splash.
        this.finish();
    }




    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(){
        // Each permission that is not yet granted is collected; an empty list means nothing to ask
        // for, so the splash opens at once.
        List<String> lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        // 缺少权限时申请所缺的权限
        if (lackedPermission.size() == 0) {
            nextActivity();
        }  else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the value onRequestPermissionsResult checks.
            requestPermissions(requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }





    private static final int PERMISSION_REQUEST_CODE = 1024;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, falls into the settings branch. An empty
        // grantResults array passes, because hasAllPermissionsGranted finds no denial in it.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            nextActivity();
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Opens this package's details page in system settings and then closes, so the user
            // has to relaunch after granting.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void GetAppAdInfo() {
        final String pkName = this.getPackageName();
        // OkHttp's execute blocks, so the request runs on a new thread, and the response is parsed
        // on that same thread, which means the Constants fields are written off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            //指定访问的服务器地址
                            .url("http://appdata.example/Game/getad?type=h5&platform=vivo&packagename=" + pkName).build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    showResponse(responseData);
                } catch (Exception e) {
                    // Any network or parse failure is only printed, and Constants keep the values
                    // they had.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解析服务器返回的广告信息并更新广告位ID
     */
    private void showResponse(final String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            Log.e(Constants.TAG, "更新广告信息: " + response);
            // The ids are updated only when haveAd is true; a missing haveAd key throws
            // JSONException, which is logged below.
            if (jsonObject.getBoolean("haveAd")) {

                JSONObject jsonObject1 = jsonObject.getJSONObject("adddata");
                // Each id is the first element of its array under adddata. A missing key or an
                // empty array throws, which stops the remaining updates but keeps the ones already
                // written.
                Constants.AD_BANNER = ChooseReSetAppadid(Constants.AD_BANNER, jsonObject1.getJSONArray("bannerid").get(0).toString());
                Constants.AD_INTER = ChooseReSetAppadid(Constants.AD_INTER, jsonObject1.getJSONArray("interid").get(0).toString());
                Constants.AD_NAITVE = ChooseReSetAppadid(Constants.AD_NAITVE, jsonObject1.getJSONArray("nativeid").get(0).toString());
                Constants.AD_SPLASH = ChooseReSetAppadid(Constants.AD_SPLASH, jsonObject1.getJSONArray("splashid").get(0).toString());
                Constants.AD_VIDEO = ChooseReSetAppadid(Constants.AD_VIDEO, jsonObject1.getJSONArray("videoid").get(0).toString());
                Constants.MediaId = ChooseReSetAppadid(Constants.MediaId, jsonObject1.getJSONArray("mediaid").get(0).toString());
                String sb = "ID: " + Constants.APP_ID +
                        "--" + "APP_CPID:" + Constants.CPID +
                        "--" + "AD_VIDEO:" + Constants.AD_VIDEO +
                        "--" + "AD_INTER:" + Constants.AD_INTER +
                        "--" + "AD_BANNER:" + Constants.AD_BANNER +
                        "--" + "AD_SPLASH:" + Constants.AD_SPLASH +
                        "--" + "AD_NAITVE:" + Constants.AD_NAITVE;
                Log.e(Constants.TAG, "更新广告信息: " + sb);
            }
        } catch (JSONException e) {
            Log.e(Constants.TAG, "更新广告信息错误: " + e.getMessage());
        }

    }

    public String ChooseReSetAppadid(String appid, String newappid) {
        // The current id is kept unless the new one has at least 5 characters; for example "" or
        // "0" keeps the old id, while "12345" replaces it.
        if (newappid.length() < 5) {
            return appid;
        } else {
            return newappid;
        }
    }


    public void GetAppOnLineType() {
        final String pkName = this.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            //指定访问的服务器地址
                            .url("http://appdata.example/Nativegame/Get?name=" + pkName).build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseData);
                    // isOnline is read as a string and parsed, so "1" gives true and "0" gives
                    // false. A non-numeric value throws NumberFormatException, which is caught
                    // below and leaves IsOnLine unchanged.
                    Constants.IsOnLine = (Integer.parseInt(jsonObject.getString("isOnline")) == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
