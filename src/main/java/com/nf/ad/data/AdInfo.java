/*
 * Pools ad result objects. Create reuses a pooled instance or makes a new one, and Recycle resets
 * every field to its default and puts the object back. toJSString renders the fields as JSON text.
 * Only access to the pool is synchronized, not to the fields.
 */
package com.nf.ad.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * One ad result or revenue report for the game, pooled: Create takes one, Recycle gives it back.
 */
public class AdInfo {
    private static final ArrayDeque<AdInfo> pool = new ArrayDeque<>();

    public int mType;
    public int mStatus;
    public String mPlaceId = "";
    public String mAdPlatform = "";
    public String mNetWorkId = "";
    public double mRevenue;
    public String ecpm = "";

    public static AdInfo Create() {
        synchronized (pool) {
            AdInfo info = pool.poll();
            return info != null ? info : new AdInfo();
        }
    }

    public static void Recycle(AdInfo info) {
        info.mType = 0;
        info.mStatus = 0;
        info.mPlaceId = "";
        info.mAdPlatform = "";
        info.mNetWorkId = "";
        info.mRevenue = 0;
        info.ecpm = "";
        synchronized (pool) {
            // The contains check stops a second Recycle of the same object from pushing it twice,
            // which would let two Create calls hand out one object.
            if (!pool.contains(info)) {
                pool.push(info);
            }
        }
    }

    public void ToRecycle() {
        Recycle(this);
    }

    /**
     * The JSON text that JavaToJsService hands to the JS game.
     */
    public String toJSString() {
        try {
            return new JSONObject()
                    .put("adType", mType)
                    .put("status", mStatus)
                    .put("placeId", mPlaceId)
                    .put("ecpm", ecpm)
                    .put("platform", mAdPlatform)
                    .put("networkId", mNetWorkId)
                    .put("revenue", mRevenue)
                    .toString();
        } catch (JSONException e) {
            // org.json rejects NaN and infinite doubles, so a non-finite revenue ends up here and
            // gives an empty object.
            return "{}";
        }
    }

    @Override
    public String toString() {
        return toJSString();
    }
}
