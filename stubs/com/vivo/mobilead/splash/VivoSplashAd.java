/*
 * loadAd posts no-ad for an empty id, else present then dismissed at once.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

/** Stand-in for vivo's ad SDK (ad service): a placeholder splash ad that is shown and dismissed. */
public class VivoSplashAd {
    public final SplashAdParams params;
    private final SplashAdListener listener;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.positionId.isEmpty()) {
                listener.onNoAD(new AdError(404, "no ad for an empty position id"));
            } else {
                listener.onADPresent();
                listener.onADDismissed();
            }
        });
    }
}
