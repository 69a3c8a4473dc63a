package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. A load is answered on the main thread;
 * a loaded banner makes its impression, and its paid event, once it is on a window.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean collapsible;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Whether the loaded banner was asked for as collapsible ("collapsible" in its AdMob extras).
     */
    public boolean isCollapsible() {
        return collapsible;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            if (!StandInAds.isServed(adUnitId)) {
                adListener.onAdFailedToLoad(StandInAds.invalidRequest());
                return;
            }
            Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
            collapsible = extras != null && extras.containsKey("collapsible");
            responseInfo = StandInAds.servedResponse();
            adListener.onAdLoaded();
            if (isAttachedToWindow()) {
                impression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (responseInfo != null) {
            impression();
        }
    }

    private void impression() {
        adListener.onAdImpression();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(StandInAds.impressionValue());
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
