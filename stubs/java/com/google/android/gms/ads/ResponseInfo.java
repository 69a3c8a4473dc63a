package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's response of a served ad: its own network, no
 * mediation extras.
 */
public class ResponseInfo {
    private final AdapterResponseInfo loaded = new AdapterResponseInfo();

    ResponseInfo() {
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
