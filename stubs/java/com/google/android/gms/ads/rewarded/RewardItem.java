package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK: the reward the user has earned.
 */
public interface RewardItem {
}
