package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the Google Mobile Ads SDK: told when the user has earned the reward.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
