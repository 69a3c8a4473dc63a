/*
 * Polling refills its buffer synchronously; the SDK's preloads finish in the background.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad preloader (see StandInAds.Preloader).
 */
public class RewardedAdPreloader {
    private static final StandInAds.Preloader<RewardedAd> preloader = new StandInAds.Preloader<>(RewardedAd::new);

    public static boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return preloader.start(preloadId, config, callback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return preloader.isAdAvailable(preloadId);
    }

    public static RewardedAd pollAd(String preloadId) {
        return preloader.pollAd(preloadId);
    }
}
