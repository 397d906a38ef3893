/*
 * Holds the app and ad configuration as mutable static strings that are filled in at startup, and
 * picks which ad slot ID to use. Each getter splits its configured string on underscores. A single
 * entry is logged and returned as is, so an empty configuration yields an empty ID. A list is
 * rotated by the current hour of day in GMT+8, indexing the list with hour modulo its length.
 * Every getter overwrites the shared static calendar.
 */
package com.velromex.ad;

import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class Constants {
    /**
     * These slot fields start as null; a getter called on a field that is still null throws when
     * it calls split.
     */
    public static String APP_ID;
    public static String CPID;
    public static String APPKEY;
    public static String AD_VIDEO;
    public static String AD_INTER;
    public static String AD_NAITVE;
    public static String AD_SPLASH;
    public static String AD_BANNER;
    public static String TAG = "VIVOTAG";
    /**
     * When false, MainActivity skips building the banner, preloading video and posting most ad
     * requests.
     */
    public static boolean IsOnLine = true;
    public static String MediaId = "YOUR_MEDIA_ID";
    public static String SPLASH_NAME = "奔跑的笔";
    public static String SPLASH_DESC = "好玩的游戏";
    public static int screenOrientation = 0;
    /**
     * Shared scratch calendar that each rotating getter replaces; it keeps no value between calls.
     */
    static Calendar cal;
    public static String GetCurrentNativeId()
    {
        String AdId = "";
        if(AD_NAITVE.split("_").length == 1)         //无配置轮询直接获取
        {
            Log.e(TAG,"获取原生广告ID: "+AD_NAITVE);
            AdId = AD_NAITVE;
        }
        else             //按当前小时轮询广告ID
        {
            String[] idArray = AD_NAITVE.split("_");
            //设置时区
            cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));    //时间校准
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // With AD_NAITVE "a_b_c" at 14:00 GMT+8, 14 % 3 = 2 picks "c", and the choice changes
            // only when the hour changes.
            AdId = idArray[hour%idArray.length];
        }
        return AdId;
    }
    public static String GetCurrentVideoId()
    {
        String AdId = "";
        if(AD_VIDEO.split("_").length == 1)         //无配置轮询直接获取
        {
            Log.e(TAG,"获取视频广告ID: "+AD_VIDEO);
            AdId = AD_VIDEO;
        }
        else             //按当前小时轮询广告ID
        {
            String[] idArray = AD_VIDEO.split("_");
            //设置时区
            cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));    //时间校准
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The same hourly rotation as the native getter; for two IDs, even hours pick the
            // first and odd hours the second.
            AdId = idArray[hour%idArray.length];
        }
        return AdId;
    }
    public static String GetCurrentSplashId()
    {
        String AdId = "";
        if(AD_SPLASH.split("_").length == 1)         //无配置轮询直接获取
        {
            Log.e(TAG,"获取开屏广告ID: "+AD_SPLASH);
            AdId = AD_SPLASH;
        }
        else             //按当前小时轮询广告ID
        {
            String[] idArray = AD_SPLASH.split("_");
            //设置时区
            cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));    //时间校准
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The same hourly rotation; for one ID with no underscore, the branch above returns it
            // directly instead.
            AdId = idArray[hour%idArray.length];
        }
        return AdId;
    }
}
