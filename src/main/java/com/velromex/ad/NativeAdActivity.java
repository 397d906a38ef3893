/*
 * Shows one vivo native ad in a layout chosen by screen orientation. onCreate inflates the layout
 * by resource name, finds the container views, then builds a VivoNativeAd with the current native
 * position id and this activity's listener and starts the load. When ads arrive, the listener
 * takes the first response, fills an icon, title, description and background image according to
 * its material mode, and registers the container with that response. If no ad comes back, it posts
 * a message to MainActivity's static handler and closes; the close button also just closes.
 */
package com.velromex.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class NativeAdActivity extends Activity {

    private final static String TAG = "VIVOTAG";
    private Context mContext;
    private ViewGroup mAppDownloadAdView;
    private ViewGroup mWebSiteAdView;
    private VivoNativeAd mVivoNativeAd;


    /**
     * Holds the first response of the last load, because the layout listeners below read it later,
     * after the callback has returned.
     */
    private NativeResponse adItem;
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            // A null or empty list, or a null first entry, leaves the views blank and keeps the
            // activity open.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                Log.e(TAG, "NOADReturn");
                return;
            }

            // Every view is looked up inside mAppDownloadAdView; mWebSiteAdView is found in
            // onCreate but never filled here.
            final ImageView ivIcon = mAppDownloadAdView.findViewById(getResourceId("app_icon_view", "id"));
            final TextView tvTitle = mAppDownloadAdView.findViewById(getResourceId("app_title_view", "id"));
            final TextView tvDesc = mAppDownloadAdView.findViewById(getResourceId("app_desc_view", "id"));

            final ImageView app_bg = mAppDownloadAdView.findViewById(getResourceId("app_bg", "id"));
            adItem = list.get(0);
            // Material mode picks the fill: -1 gives text plus icon (the log calls it a no-image
            // style), 1 a group of images, 2 one large image plus icon, and any other value uses
            // the first image URL as the icon.
            switch (adItem.getMaterialMode()) {
                case -1:
                    Log.e(TAG, "原生广告 展示无图片样式信息流广告");
                    tvTitle.setText(adItem.getTitle());
                    tvDesc.setText(adItem.getDesc());
                    // The icon is loaded only when its URL has at least 5 characters, so an empty
                    // URL is skipped.
                    if(adItem.getIconUrl().length()>=5)
                    {
                        Picasso.get().load(adItem.getIconUrl()).into(ivIcon);
                    }

                    adItem.registerView(mAppDownloadAdView, null);
                    break;
                case 1:
                    Log.e(TAG, "原生广告 展示组图样式信息流广告");
                    // The image load waits until app_bg has been laid out, and the listener
                    // removes itself on its first call so the load runs only once.
                    app_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older
                            // releases only have the deprecated removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                app_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                app_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // Up to three URLs are all loaded into the same app_bg, so each later
                            // request supersedes the earlier one in that single view.
                            Picasso.get().load(adItem.getImgUrl().get(0)).noFade().into(app_bg);
                            if (adItem.getImgUrl().size() > 1)
                                Picasso.get().load(adItem.getImgUrl().get(1)).noFade().into(app_bg);
                            if (adItem.getImgUrl().size() > 2)
                                Picasso.get().load(adItem.getImgUrl().get(2)).noFade().into(app_bg);

                        }
                    });
                    tvTitle.setText(adItem.getTitle());
                    tvDesc.setText(adItem.getDesc());

                    // Registration comes after the text is set, so the SDK is handed the container
                    // in its filled state.
                    adItem.registerView(mAppDownloadAdView, null);
                    break;
                case 2:
                    Log.e(TAG, "原生广告 展示大图样式信息流广告");
                    app_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                app_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                app_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            Picasso.get().load(adItem.getImgUrl().get(0)).noFade().into(app_bg);
                        }
                    });

                    // icon
                    if (!TextUtils.isEmpty(adItem.getIconUrl())) {
                        // Here TextUtils.isEmpty also skips a null URL, unlike the length check in
                        // mode -1.
                        Picasso.get().load(adItem.getIconUrl()).into(ivIcon);
                    }
                    tvTitle.setText(adItem.getTitle());
                    tvDesc.setText(adItem.getDesc());

                    adItem.registerView(mAppDownloadAdView, null);
                    Log.e(TAG, String.format("%s", adItem.getAdType()));
                    break;
                default:


                    Log.e(TAG, "原生广告 展示小图样式信息流广告");
                    tvTitle.setText(adItem.getTitle());
                    tvDesc.setText(adItem.getDesc());
                    // This branch assumes the response has at least one image URL and shows the
                    // first one in the icon view.
                    Picasso.get().load(adItem.getImgUrl().get(0)).into(ivIcon);
                    adItem.registerView(mAppDownloadAdView, null);
                    break;
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.i(TAG, "原生——onNoAD:" + adError);
            // A failed load hands over to MainActivity through its static handler with
            // MSG_SHOW_INTER before this activity finishes.
            Message msg = Message.obtain();
            msg.what = MainActivity.MSG_SHOW_INTER;
            MainActivity.mHandler.sendMessage(msg);

            finish();
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            Log.i(TAG, "原生——广告被点击了:" + nativeResponse);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Constants.screenOrientation of 1 picks activity_landnative_ad; any other value picks
        // activity_native_ad.
        if(Constants.screenOrientation==1)
        {
            setContentView(getResourceId("activity_landnative_ad", "layout"));
        }else {
            setContentView(getResourceId("activity_native_ad", "layout"));
        }
        mContext = this;


        // This has to come after setContentView, because findViewById only searches the layout
        // that is already inflated.
        mAppDownloadAdView = findViewById(getResources().getIdentifier("app_layout", "id", getPackageName()));
        mWebSiteAdView = findViewById(getResources().getIdentifier("website_ad_layout", "id", getPackageName()));

        NativeAdParams.Builder builder = new NativeAdParams.Builder(Constants.GetCurrentNativeId());

        // The containers must be found before the load starts, since the listener's callbacks read
        // mAppDownloadAdView.
        mVivoNativeAd = new VivoNativeAd(this, builder.build(), mNativeAdListener);
        mVivoNativeAd.loadAd();

        findViewById(getResources().getIdentifier("close", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void renderAdLogoAndTag(View adContainer) {
    }

    /**
     * Resolves a resource of the given type by name in this package at runtime; getIdentifier
     * returns 0 when there is no such resource.
     */
    private int getResourceId(String name, String type) {
        return this.getResources().getIdentifier(name, type, this.getPackageName());
    }



}
