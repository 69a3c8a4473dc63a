package com.nf.ad.data;

import com.nf.model.NFParamAd;

import t1.ParamName;

/**
 * One ad unit's settings: an entry of the config list under the unit's key, or the defaults (one
 * request, place index 1, no unit id). Value is the unit id, Requests the number of ads kept
 * ready, Delay the cooldown between shows in seconds. Each field carries its external name in
 * ParamName, equal to the field name.
 */
public class NFAdParamUnit extends NFParamAd {
    @ParamName(name = "Idx")
    public int Idx = 1;
    @ParamName(name = "AutoInit")
    public int AutoInit;
    @ParamName(name = "LoadingTiming")
    public int LoadingTiming;
    /** Seconds after the user's first ad session during which the unit is held back. */
    @ParamName(name = "NewUser")
    public int NewUser;
    /** 0 turns the SDK's preloading off for the unit. */
    @ParamName(name = "mPreload")
    public int mPreload = 1;

    public NFAdParamUnit() {
        Requests = 1;
    }
}
