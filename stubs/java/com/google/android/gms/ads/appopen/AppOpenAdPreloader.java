/*
 * Fills buffers synchronously within start and pollAd; the SDK preloads in the background.
 */
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Stand-in for the Google Mobile Ads SDK's app-open preloader (see StandInAds.Preloader).
 */
public class AppOpenAdPreloader {
    private static final StandInAds.Preloader<AppOpenAd> preloader = new StandInAds.Preloader<>(AppOpenAd::new);

    public static boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return preloader.start(preloadId, config, callback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return preloader.isAdAvailable(preloadId);
    }

    public static AppOpenAd pollAd(String preloadId) {
        return preloader.pollAd(preloadId);
    }
}
