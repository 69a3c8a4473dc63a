package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told the paid value of an impression.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
