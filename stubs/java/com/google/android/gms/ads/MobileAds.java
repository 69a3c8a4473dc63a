package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads SDK's start: initialization completes on the main thread
 * with the SDK's own network ready. The ad inspector opens only on test devices, which this
 * stand-in has none of: it closes at once with ERROR_CODE_NOT_IN_TEST_MODE.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override
            public String getDescription() {
                return "Ready";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        StandInAds.post(() -> listener.onInitializationComplete(
                () -> Collections.singletonMap("com.google.android.gms.ads.MobileAds", ready)));
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        StandInAds.post(() -> listener.onAdInspectorClosed(new AdInspectorError(
                AdInspectorError.ERROR_CODE_NOT_IN_TEST_MODE, "Ad inspector needs a test device")));
    }
}
