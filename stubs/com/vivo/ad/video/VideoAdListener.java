package com.vivo.ad.video;

/** Stand-in for vivo's ad SDK (ad service): rewarded video callbacks. */
public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String message);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int playTime);

    void onVideoCloseAfterComplete();

    void onVideoError(String message);

    void onFrequency();

    void onNetError(String message);

    void onRequestLimit();
}
