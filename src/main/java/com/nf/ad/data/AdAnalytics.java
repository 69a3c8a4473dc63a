/*
 * Logs the ad SDK's start as Firebase events tagged with the platform name from SetPlatform.
 * AnaInit records the start time, and AnaInitSuccess reports the milliseconds since then.
 */
package com.nf.ad.data;

import android.os.Bundle;
import android.os.SystemClock;

import firebase.FirebaseHelper;

/**
 * Analytics of the ad SDK's start: "ad_sdk_init" when it starts, "ad_sdk_init_success" with the
 * time it took.
 */
public class AdAnalytics {
    private static String platform = "";
    private static long initStart;

    public static void SetPlatform(String name) {
        platform = name;
    }

    public static void AnaInit() {
        initStart = SystemClock.elapsedRealtime();
        Bundle params = new Bundle();
        params.putString("ad_platform", platform);
        FirebaseHelper.getInstance().logEvent("ad_sdk_init", params);
    }

    public static void AnaInitSuccess() {
        Bundle params = new Bundle();
        params.putString("ad_platform", platform);
        // For example, AnaInit at 5000 ms and success at 7300 ms of elapsed realtime gives a
        // time_ms of 2300.
        params.putLong("time_ms", SystemClock.elapsedRealtime() - initStart);
        FirebaseHelper.getInstance().logEvent("ad_sdk_init_success", params);
    }
}
