package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK: one mediation adapter's start.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
