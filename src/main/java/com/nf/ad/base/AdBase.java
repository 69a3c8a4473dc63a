package com.nf.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.NFAdListener;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.model.NFParamIdx;
import com.nf.util.debug.NFDebug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import firebase.FirebaseHelper;
import manager.AdManager;

/**
 * Base of an ad SDK adapter: the game's calls, the config variants and the SDK's start. It holds
 * the ad units by type and place index, made from the config section of the adapter, and the
 * listener that hands their results to the game.
 */
public abstract class AdBase extends AdSimpleBase {
    protected String mTagName = "";
    /** The adapter's config section; empty when the config has none. */
    protected JSONObject mParaObject;
    private NFAdListener mListener;
    private final Map<String, AdInterface> mAdMap = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

    static String mapKey(int adType, int placeIdx) {
        return adType + "_" + placeIdx;
    }

    /**
     * Becomes the app's ad base, which GameActivityBase.showAdInspector reaches.
     */
    protected void init() {
        AdManager.getAdsMgr().setAdBase(this);
    }

    public void setListener(NFAdListener listener) {
        mListener = listener;
    }

    public NFAdListener getListener() {
        return mListener;
    }

    protected void setParaObject(String section) {
        JSONObject config = AdManager.getConfig().getConfig();
        mParaObject = config != null ? config.getJSONObject(section) : null;
        if (mParaObject == null) {
            mParaObject = new JSONObject();
        }
    }

    /**
     * Makes a unit of adClass for each entry of the config list under key, or one with the
     * default settings when the config has none.
     */
    protected void creatorAd(String key, Class<? extends AdInterface> adClass, int adType, AdBase base) {
        List<NFAdParamUnit> units = new ArrayList<>();
        JSONArray list = mParaObject.getJSONArray(key);
        if (list != null) {
            units.addAll(list.toJavaList(NFAdParamUnit.class));
        }
        if (units.isEmpty()) {
            units.add(new NFAdParamUnit());
        }
        for (NFAdParamUnit unit : units) {
            try {
                AdInterface ad = adClass.getConstructor(Activity.class, NFAdParamUnit.class, int.class)
                        .newInstance(base.getActivity(), unit, adType);
                base.mAdMap.put(ad.mMapKey, ad);
            } catch (ReflectiveOperationException e) {
                NFDebug.LogE(mTagName, e);
            }
        }
    }

    public AdInterface getAdObj(int adType, int placeIdx) {
        return mAdMap.get(mapKey(adType, placeIdx));
    }

    /**
     * The place index that the config's "lib_place_idx" list gives the game's place id; 1 when
     * none does.
     */
    protected int getPlaceIdx(String cpPlaceId) {
        JSONArray list = mParaObject.getJSONArray("lib_place_idx");
        if (list != null) {
            for (NFParamIdx idx : list.toJavaList(NFParamIdx.class)) {
                if (idx.Value != null && idx.Value.equals(cpPlaceId)) {
                    return idx.Idx;
                }
            }
        }
        return 1;
    }

    /**
     * The paid value of an impression, logged as the analytics event "ad_impression".
     */
    protected void trackAdRevenue(String platform, int adType, String currency, String valueUnit, double revenue,
                                  long valueMicros, String adUnitId, String networkName, String placeId) {
        Bundle params = new Bundle();
        params.putString("ad_platform", platform);
        params.putString("ad_source", networkName);
        params.putString("ad_format", NFDebug.LogAdType(adType));
        params.putString("ad_unit_name", adUnitId);
        params.putString("placement", placeId);
        params.putString("currency", currency);
        params.putDouble("value", revenue);
        params.putLong(valueUnit, valueMicros);
        FirebaseHelper.getInstance().logEvent("ad_impression", params);
    }

    protected abstract void initSdk();

    /**
     * The SDK is up: the units with AutoInit 0 start.
     */
    protected void initSubSdK() {
        for (AdInterface ad : mAdMap.values()) {
            if (ad.AutoInit == 0) {
                ad.onInitLoad();
            }
        }
    }

    public abstract boolean checkConfigAd(AdParam ap);

    public abstract void showConfigAd(AdParam ap);

    public abstract void closeConfigAd(AdParam ap);

    public abstract void onLoadConfigAd(AdParam ap);

    public abstract void showAdInspector();

    /**
     * Hands the unit under mapKey the action after delayMs: "Init" starts it, "CloseTip" ends
     * its wait for an ad to show.
     */
    public void sendMessageDelayed(String mapKey, String action, int adType, long delayMs) {
        Message msg = mHandler.obtainMessage(adType, action.intern());
        msg.getData().putString("mapKey", mapKey);
        mHandler.sendMessageDelayed(msg, delayMs);
    }

    public void removeMessages(String action, int adType) {
        mHandler.removeMessages(adType, action.intern());
    }

    private boolean handleMessage(Message msg) {
        AdInterface ad = mAdMap.get(msg.getData().getString("mapKey"));
        if (ad != null) {
            if ("Init".equals(msg.obj)) {
                ad.onInitLoad(true);
            } else if ("CloseTip".equals(msg.obj)) {
                ad.OnAdShowFailed();
            }
        }
        return true;
    }

    /**
     * Hands a show that its unit cannot make to a ready unit of the same type at another place
     * index.
     */
    public void changeScene(AdInterface ad) {
        for (AdInterface other : mAdMap.values()) {
            if (other != ad && other.mType == ad.mType && other.isReady()) {
                other.showAd(ad.mPlaceId);
                return;
            }
        }
    }

    @Override
    public void onPause() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdInterface ad : mAdMap.values()) {
            ad.onDestroy();
        }
    }
}
