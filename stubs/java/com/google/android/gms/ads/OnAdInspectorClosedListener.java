package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told when the ad inspector closes, with an error or
 * null.
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
