package com.nf.ad.base;

import com.nf.adapter.AdapterBase;

/**
 * The four calls that the game makes on an ad source (JniService).
 */
public abstract class AdSimpleBase extends AdapterBase {
    public abstract boolean checkAD(int adType, String placeId);

    public abstract void showAd(int adType, String placeId);

    public abstract void closeAd(int adType);

    public abstract void onLoadAD(int adType, String placeId);
}
