/*
 * Shows a vivo splash ad when Constants.IsOnLine is set and then opens MainActivity. When IsOnLine
 * is false, when building the ad throws, or when no ad comes back, it goes on to MainActivity at
 * once. canJump links ad dismissal to the activity lifecycle, so MainActivity is started only
 * while this activity is in the foreground.
 */
package com.velromex.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

/**
 * 开屏广告接入类
 */
public class SplashActivity extends Activity implements SplashAdListener {

    private static final int FETCH_TIME_OUT = 5000;
    protected VivoSplashAd vivoSplashAd;
    // 是否可以跳转到主界面
    public boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int splashLayoutId = getResources().getIdentifier("game_splash", "layout", getPackageName());
        setContentView(splashLayoutId);


        // IsOnLine is set by a background fetch started in RequestPermissionsActivity, so here it
        // holds whatever value that fetch had written by this point.
        if (Constants.IsOnLine)//后台是否开启
        {
            fetchSplashAD(this, Constants.GetCurrentSplashId(), this);
        } else {
            toNextActivity();
        }
    }

    /**
     * 拉取开屏广告，开屏仅在这里展示
     */
    private void fetchSplashAD(Activity activity, String posId, SplashAdListener adListener) {
        try {
            SplashAdParams.Builder splashAdParamsBuilder = new SplashAdParams.Builder(posId);
            // 设置拉取超时时间
            splashAdParamsBuilder.setFetchTimeout(3000);
            splashAdParamsBuilder.setAppTitle(Constants.SPLASH_NAME);
            splashAdParamsBuilder.setAppDesc(Constants.SPLASH_DESC);
            // A screenOrientation of 1 maps to splash orientation 2; any other value maps to 1.
            if(Constants.screenOrientation==1)
            {
                splashAdParamsBuilder.setSplashOrientation(2);
            }else
            {
                splashAdParamsBuilder.setSplashOrientation(1);
            }
            Log.e(Constants.TAG, "开屏显示："+Constants.screenOrientation );
            vivoSplashAd = new VivoSplashAd(activity, adListener, splashAdParamsBuilder.build());
            vivoSplashAd.loadAd();
        } catch (Exception e) {
            Log.e(Constants.TAG, "error", e);
            e.printStackTrace();
            toNextActivity();
        }
    }

    @Override
    public void onADDismissed() {
        Log.i(Constants.TAG, "开屏r" + "n: ");
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(Constants.TAG, "开屏" + "reason: " + error);
        toNextActivity();
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    /****
     * 需要跳转到应用主界面
     ****/
    private void next() {
        // The first call only sets canJump and the second one proceeds. For example, if the ad is
        // dismissed while paused, canJump goes from false to true; onResume then sees true, calls
        // next again, and MainActivity starts.
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here makes a dismissal that arrives during the pause wait for
        // onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so this screen does not react to them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
