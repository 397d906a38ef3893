package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

/** Stand-in for vivo's ad SDK (ad service): fills one placeholder native ad. */
public class VivoNativeAd {
    /** The ad that the next load fills, when a test's own call sets it; else a plain one. */
    public static NativeResponse next;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.positionId.isEmpty()) {
                listener.onNoAD(new AdError(404, "no ad for an empty position id"));
                return;
            }
            NativeResponse ad = next != null ? next
                    : new NativeResponse(-1, "原生广告", "一条普通的原生广告", "", Collections.emptyList(), 1);
            next = null;
            ad.listener = listener;
            listener.onADLoaded(Collections.singletonList(ad));
        });
    }
}
