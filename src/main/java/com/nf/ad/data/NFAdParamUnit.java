package com.nf.ad.data;

import com.nf.model.NFParamAd;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * One ad unit's settings: an entry of the config list under the unit's key, or the defaults (one
 * request, place index 1, no unit id). Value is the unit id, Requests the number of ads kept
 * ready, Delay the cooldown between shows in seconds. Each field carries its external name in
 * JSONField, equal to the field name.
 */
public class NFAdParamUnit extends NFParamAd {
    @JSONField(name = "Idx")
    public int Idx = 1;
    @JSONField(name = "AutoInit")
    public int AutoInit;
    @JSONField(name = "LoadingTiming")
    public int LoadingTiming;
    /** Seconds after the user's first ad session during which the unit is held back. */
    @JSONField(name = "NewUser")
    public int NewUser;
    /** 0 turns the SDK's preloading off for the unit. */
    @JSONField(name = "mPreload")
    public int mPreload = 1;

    public NFAdParamUnit() {
        Requests = 1;
    }
}
