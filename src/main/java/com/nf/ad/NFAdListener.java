package com.nf.ad;

import com.nf.ad.data.AdInfo;

/**
 * What the app gives an ad adapter to hand results to the game. The AdInfo is recycled once the
 * call returns.
 */
public interface NFAdListener {
    void onVideoAdReward(AdInfo info);

    void onAdStatusListen(AdInfo info);
}
