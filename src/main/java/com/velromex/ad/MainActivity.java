/*
 * Unity host activity that lets game code request exit, banner, interstitial, rewarded video and
 * native ads through static methods. Most requests post a message code to a static Handler, so the
 * ad objects are built and shown on that handler's Looper thread. The banner show request uses an
 * instance handler instead, and the banner hide request posts straight to the UI thread. Ad IDs
 * come from the Constants fields, and results go back to the Unity object "sdkManager" through
 * UnitySendMessage. onCreate must run first because every static path dereferences the saved
 * activity references. The VideoLoaded flag links the video load callback to the next show
 * request.
 */
package com.velromex.ad;

import static com.velromex.ad.Constants.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Timer;

public class MainActivity extends UnityPlayerActivity {
    //退出通信
    private static final int MSG_EXIT_GAME=1001;
    //支付通信
    private static final int MSG_DO_PAY=1002;
    //插屏通信
    static final int MSG_SHOW_INTER = 1003;
    //视频通信
    private static final int MSG_SHOW_VIDEO = 1005;
    //原生广告通信
    private static final int MSG_SHOW_NATIVE = 1006;
    //原生广告开屏通信
    private static final int MSG_SHOW_NATIVESPLASH = 1007;
    //开启Banner通信
    private static final int MSG_RIGISTER_BANNER = 1008;
    /**
     * Both references are set in onCreate; the static entry points need them, so calling them
     * before the activity exists throws.
     */
    static Activity activity;
    static MainActivity mainactivity;
    public static Timer BannerPostimer;
    //生命周期回调
    private static ActivityBridge mActivityBridge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainactivity = this;
        activity = this;
        //初始化Banner广告
        if(IsOnLine)
        {
            // The banner container is added over the Unity view first, then a rewarded video is
            // preloaded so the first show request can play at once.
            rigisterBanner();
            loadVideo();
        }
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    //退出方法回调
    public static void exitMyGame(){
        Message msg=Message.obtain();
        msg.what=MSG_EXIT_GAME;
        mHandler.sendMessage(msg);
    }
    private static void handlerExitGame() {
        // Only a confirmed exit notifies Unity, through "QuitCallBack"; a cancelled exit does
        // nothing, so the game keeps running.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel(){
                // 退出取消
            }
            @Override
            public void onExitConfirm(){
                //退出确定
                UnityPlayer.UnitySendMessage("sdkManager", "QuitCallBack", "");
            }
        });
    }
    //支付方法回调
    public static void doPay() {
        Log.e(TAG, "支付接口调用");
        Message msg=Message.obtain();
        msg.what=MSG_DO_PAY;
        mHandler.sendMessage(msg);
    }
    /*插页广告*/
    static VivoInterstitialAd mInterlAd;
    public static void showInterAd()
    {
        if(IsOnLine) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_INTER;
            mHandler.sendMessage(msg);
        }
    }
    static private void handleShowIntersAd()
    {
        // Each request builds and loads a new interstitial with no preloading; it appears only
        // when the load completes and onAdReady calls showAd.
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AD_INTER);
        mInterlAd = new VivoInterstitialAd(activity, builder.build(), InterAdListener);
        mInterlAd.load();
    }
    private static IAdListener InterAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
            if (mInterlAd != null) {
                mInterlAd.showAd();
            }
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.i(TAG, "插屏-Inter reason: " + vivoAdError);
            // The media ID and slot ID are logged beside the error so a failure can be matched to
            // the configured values.
            Log.i(TAG, "on: " + MediaId+":"+AD_INTER);
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");
        }
    };

    //发送消息到主线程
    public void rigister()
    {
        Message message = new Message();
        message.what = MSG_RIGISTER_BANNER;
        mHandler2.sendMessage(message);
    }
    /**
     * Created with the activity instance, so its Looper is that of the thread that built the
     * activity, and banner visibility changes run there.
     */
    public Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RIGISTER_BANNER:
                    handlerBannerPosShow();
                    break;

            }
        }
    };
    /*Banner广告*/
    static VivoBannerAd mBannerAd;
    static ViewGroup mBannerContainer;
    void rigisterBanner()
    {
        try {
            FrameLayout layout = new FrameLayout(this);
            // Full width, height wrapping the ad, anchored to the bottom centre of the screen.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // addContentView adds the container on top of the existing Unity content rather than
            // replacing it.
            super.addContentView(layout, params);       //广告添加到当前的界面中
            mBannerContainer = layout;
            //创建广告
            BannerAdParams.Builder builder = new BannerAdParams.Builder(AD_BANNER);
            // Refreshes the banner creative every 30 seconds.
            builder.setRefreshIntervalSeconds(30);           //刷新频率30S
            mBannerAd = new VivoBannerAd(this, builder.build(), BannerAdListener);
            //加载广告到容器
            View adView = mBannerAd.getAdView();
            // If getAdView returns null, nothing is added to the container, and later show and
            // hide calls find no view and do nothing.
            if (adView != null) {
                mBannerContainer.addView(adView);
            }
        }
        catch (Exception exception)
        {
            // Any failure is only logged; when mBannerAd was not set, later banner calls skip it
            // through their null checks.
            Log.e(TAG,"rigisterBanner: "+exception.getMessage());
        }
    }


    public void handlerBannerPosShow()
    {
        // Visibility is only toggled, and nothing is reloaded; a banner that never produced a view
        // stays absent.
        if (null != mBannerAd &&null != mBannerAd.getAdView()) {
            mBannerAd.getAdView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The true branch makes the banner visible again through handlerBannerPosShow. The false
     * branch sets the view INVISIBLE on the UI thread, which keeps its layout space.
     */
    public static void showBannerAd(boolean bRet)
    {
        if(IsOnLine) {
            if (bRet) {
                // Goes through the instance handler, so it needs the activity saved in onCreate.
                mainactivity.rigister();
            } else {
                if (null != mBannerAd &&null != mBannerAd.getAdView()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            mBannerAd.getAdView().setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Banner events are only logged; neither Unity nor the rest of this activity reacts to them.
     */
    private IAdListener BannerAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            Log.e(TAG, "横幅reason: " + reason);
        }

        @Override
        public void onAdReady() {
            Log.e(TAG, "onAdReady");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.e(TAG, "onAdClosed");
        }
    };
    /*视频广告*/
    static VivoVideoAd mVideoAD;
    /**
     * Set by onAdLoad and cleared when an ad is shown, so each loaded video is played at most once
     * through handleShowVideoAd.
     */
    static boolean VideoLoaded = false;     //视频广告是否预加载完成
    static VideoAdListener videoListener = new VideoAdListener() {

        /**
         * 视频广告加载成功回调
         */
        @Override
        public void onAdLoad() {
            Log.e(TAG, "广告请求成功");
            VideoLoaded = true;
        }

        /**
         * @param message 视频广告加载失败
         */
        @Override
        public void onAdFailed(String message) {
            Log.e(TAG, "广告请求失败" + message);
            // VideoLoaded stays false here, so the next show request starts another load instead
            // of playing.
            UnityPlayer.UnitySendMessage("sdkManager", "VideoFailourCallBack", "视频加载失败");
        }

        /**
         * 视频播放开始
         */
        @Override
        public void onVideoStart() {}

        /**
         * 视频播放完成
         */
        @Override
        public void onVideoCompletion() {
            Log.e(TAG, "Video_ 视频播放完成，奖励发放成功 ");
            // The reward signal Unity acts on is sent on completion, before the user closes the
            // player.
            UnityPlayer.UnitySendMessage("sdkManager", "VideoSuccessCallBack", "回调奖励");
        }

        /**
         * 视频播放过程被用户中断
         */
        @Override
        public void onVideoClose(int playTime) {
            Log.e(TAG, "视频播放被用户中断");
            // An interrupted video reports the same failure call as a failed load, so Unity grants
            // no reward.
            UnityPlayer.UnitySendMessage("sdkManager", "VideoFailourCallBack", "视频加载失败");
        }

        @Override
        public void onVideoCloseAfterComplete() {
            Log.e(TAG, "Video_ 视频播放完成点击关闭，奖励发放成功 ");
            // After a completed video is closed, the next one is preloaded with the ID for the
            // current hour, which may differ from the one just played.
            VideoAdParams.Builder builder = new VideoAdParams.Builder(GetCurrentVideoId());
            mVideoAD = new VivoVideoAd(activity, builder.build(), videoListener);   //切换广告ID
            mVideoAD.loadAd();
        }

        /**
         * 视频广告请求错误
         */
        @Override
        public void onVideoError(String s) {}

        /**
         * 广告请求过于频繁
         */
        @Override
        public void onFrequency() {
            Log.e(TAG, "广告请求过于频繁");
            // The toast uses the saved activity as its context.
            Toast.makeText(MainActivity.activity,"点击过于频繁,请稍后尝试",Toast.LENGTH_SHORT).show();
        }

        /**
         * 网络异常
         */
        @Override
        public void onNetError(String s) {}

        /**
         * 达到请求上限，点击与视频播放失败回调方法
         */
        @Override
        public void onRequestLimit() {}
    };

    void loadVideo()
    {
        // An empty configured video ID skips preloading altogether, so the first show request
        // takes the load path in handleShowVideoAd.
        if(!GetCurrentVideoId().isEmpty())
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // 广告参数
            VideoAdParams.Builder builder = new VideoAdParams.Builder(GetCurrentVideoId());
            // 广告实例
            mVideoAD = new VivoVideoAd(activity, builder.build(), videoListener);
            // 加载视频广告
            mVideoAD.loadAd();
        }
    }
    private static void handleShowVideoAd()
    {
        Log.e(TAG, "VideoLoaded: "+VideoLoaded);
        // A preloaded ad is shown and the flag cleared; otherwise this request only starts a load
        // and shows nothing, and the caller must ask again after onAdLoad.
        if(VideoLoaded) {
            mVideoAD.showAd(activity);
            VideoLoaded = false;
        }
        else
        {
            VideoAdParams.Builder builder = new VideoAdParams.Builder(GetCurrentVideoId());
            mVideoAD = new VivoVideoAd(activity, builder.build(), videoListener);   //切换广告ID
            mVideoAD.loadAd();
        }
    }
    public static void showVideoAd()
    {
        if(IsOnLine) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_VIDEO;
            mHandler.sendMessage(msg);
        }
        else
        {
            // In offline mode a toast is shown instead, on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity,"暂无视频广告，请等待后续开发",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    static private void handleShowNativeAd()
    {
        // Native ads are shown in their own activity, started from the saved activity context.
        Intent start = new Intent(activity,
                NativeAdActivity.class);
        activity.startActivity(start);
    }
    public static void showNativeAd(int n)
    {
        if(IsOnLine) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_NATIVE;
            mHandler.sendMessage(msg);
        }
    }
    @Override
    public void onBackPressed() {
        // The bridge gets the first chance to consume the back key; only when it is set and
        // returns true is Unity's handling skipped.
        if (mActivityBridge != null) {
            if (mActivityBridge.onBackPressed()) {
                return;
            }
        }
        // If not consume this back key, unity will handle it.
        super.onBackPressed();
    }
    /**
     * Built in a static initializer with no Looper argument, so it binds to the Looper of the
     * thread that initialises this class and runs every posted request there.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT_GAME:
                    handlerExitGame();
                    break;
                case MSG_SHOW_INTER:
                    handleShowIntersAd();
                    break;
                case MSG_DO_PAY:
                    break;
                case MSG_SHOW_VIDEO:
                    handleShowVideoAd();
                    break;
                case MSG_SHOW_NATIVE:
                    handleShowNativeAd();
                    break;
            }
        }
    };
}
