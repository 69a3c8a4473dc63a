package com.google.android.ads.mediationtestsuite;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads mediation test suite (a debugging screen of the ad
 * service): launching it prints that it was opened.
 */
public class MediationTestSuite {
    public static void launch(Context context) {
        System.out.println("[MediationTestSuite] launch from " + context.getClass().getSimpleName());
    }
}
