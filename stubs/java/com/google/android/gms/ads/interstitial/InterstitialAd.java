package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (see StandInAds: load and show).
 */
public class InterstitialAd extends StandInAds.FullScreen {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandInAds.load(adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(null);
    }
}
