package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

/** Stand-in for vivo's ad SDK (ad service): splash callbacks. */
public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
