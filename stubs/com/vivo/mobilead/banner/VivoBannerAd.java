/*
 * Posts ready and show, with a bar naming the id; an empty id posts failure and a null view.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for vivo's ad SDK (ad service): a plain bar stands for the banner. */
public class VivoBannerAd {
    private final View adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (params.positionId.isEmpty()) {
            adView = null;
            main.post(() -> listener.onAdFailed(new VivoAdError(404, "no ad for an empty position id")));
            return;
        }
        TextView bar = new TextView(activity);
        bar.setText("广告 " + params.positionId);
        bar.setTextColor(0xFF000000);
        bar.setBackgroundColor(0xFFFFC107);
        bar.setMinHeight(150);
        adView = bar;
        main.post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }
}
