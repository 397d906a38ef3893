package com.vivo.ad.video;

/** Stand-in for vivo's ad SDK (ad service): the video's hold on the host activity's back key. */
public interface ActivityBridge {
    boolean onBackPressed();
}
