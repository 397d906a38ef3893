package com.vivo.ad.nativead;

import android.view.View;

import java.util.List;

/** Stand-in for vivo's ad SDK (ad service): one loaded native ad. */
public class NativeResponse {
    private final int materialMode;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final int adType;
    /** Set by the load that fills this ad; a click on the registered view answers it. */
    public NativeAdListener listener;

    public NativeResponse(int materialMode, String title, String desc, String iconUrl, List<String> imgUrl,
                          int adType) {
        this.materialMode = materialMode;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.adType = adType;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void registerView(View view, View clickView) {
        view.setOnClickListener(v -> listener.onClick(this));
    }
}
