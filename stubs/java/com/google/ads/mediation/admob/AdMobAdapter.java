package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's own network adapter, the class that keys its network
 * extras in an ad request.
 */
public final class AdMobAdapter {
}
