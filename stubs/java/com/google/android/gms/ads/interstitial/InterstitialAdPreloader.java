/*
 * start and pollAd refill buffers at once, unlike the SDK's background preloading.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad preloader (see StandInAds.Preloader).
 */
public class InterstitialAdPreloader {
    private static final StandInAds.Preloader<InterstitialAd> preloader = new StandInAds.Preloader<>(InterstitialAd::new);

    public static boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return preloader.start(preloadId, config, callback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return preloader.isAdAvailable(preloadId);
    }

    public static InterstitialAd pollAd(String preloadId) {
        return preloader.pollAd(preloadId);
    }
}
