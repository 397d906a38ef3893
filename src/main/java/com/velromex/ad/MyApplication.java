/*
 * Runs at process start, before any activity, and loads the ad and app settings that MainActivity
 * and Constants read. It reads Key.json from the assets into a JSONObject, then copies its values
 * into the Constants static fields. The values are logged and the union SDK is started with the
 * app ID. The JSON key APP_SECRET is stored in Constants.CPID.
 */
package com.velromex.ad;

import android.app.Application;
import android.util.Log;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{
    public static MyApplication m_Context;
    @Override
    public void onCreate() {
        super.onCreate();
        m_Context=this;
        //此处读取assets中的json配置
        JSONObject sdkJson = parseJSONWithJSONObject("Key.json");
        try {
            // Keys are read in order, and a missing or mistyped key throws at that point, so it
            // and all later fields keep their earlier values. For example, a missing AD_BANNER
            // leaves AD_BANNER null and SPLASH_NAME, SPLASH_DESC, MediaId and screenOrientation at
            // their defaults in Constants.
            Constants.APP_ID = sdkJson.getString("APP_ID");
            Constants.CPID=sdkJson.getString("APP_SECRET");
            Constants.APPKEY=sdkJson.getString("APP_KEY");
            Constants.AD_VIDEO=sdkJson.getString("AD_VIDEO");
            Constants.AD_INTER=sdkJson.getString("AD_INTER");
            Constants.AD_NAITVE=sdkJson.getString("AD_NAITVE");
            Constants.AD_SPLASH=sdkJson.getString("AD_SPLASH");
            Constants.AD_BANNER=sdkJson.getString("AD_BANNER");
            Constants.SPLASH_NAME=sdkJson.getString("SPLASH_Title");
            Constants.SPLASH_DESC=sdkJson.getString("SPLASH_Desc");
            Constants.MediaId=sdkJson.getString("MediaId");
            Constants.screenOrientation=sdkJson.getInt("screenOrientation");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String info = "ID: " + Constants.APP_ID + "--AD_VIDEO:" + Constants.AD_VIDEO + "--AD_INTER:" + Constants.AD_INTER+ "--AD_BANNER:" + Constants.AD_BANNER+ "--AD_SPLASH:" + Constants.AD_SPLASH+ "--AD_NAITVE:" + Constants.AD_NAITVE;
        Log.e(Constants.TAG, "广告信息: " +info);
        // The SDK starts with whatever APP_ID holds after parsing, even when parsing stopped
        // early.
        VivoUnionSDK.initSdk(this, Constants.APP_ID, false);
    }
    //读取json API
    private JSONObject parseJSONWithJSONObject(String fineName){
        // Try-with-resources closes both readers on success and on failure.
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fineName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // Lines are joined with no separator, which JSON parsing tolerates because line breaks
            // outside strings are only whitespace.
            while((line = bufReader.readLine()) != null)
                Result += line;
            return new JSONObject(Result);
        } catch (Exception e) {
            // A missing asset or malformed JSON is printed and the method falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
