package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: the ad source that served an ad, here the SDK's own
 * network.
 */
public class AdapterResponseInfo {
    public String getAdSourceName() {
        return "AdMob Network";
    }

    public String getAdSourceId() {
        return "";
    }

    public String getAdSourceInstanceName() {
        return "AdMob (default)";
    }

    public String getAdSourceInstanceId() {
        return "";
    }
}
