package com.nf.ad.data;

/**
 * A config-driven ad call: the ad type and the game's (CP) place id, from which the adapter finds
 * the unit's place index.
 */
public class AdParam {
    public int mType;
    public String mCpPlaceId;
}
