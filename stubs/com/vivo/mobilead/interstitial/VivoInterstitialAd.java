/*
 * load posts failure for an empty id, else ready; showAd calls show at once.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for vivo's ad SDK (ad service): a placeholder interstitial. */
public class VivoInterstitialAd {
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.positionId.isEmpty()) {
                listener.onAdFailed(new VivoAdError(404, "no ad for an empty position id"));
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        listener.onAdShow();
    }
}
