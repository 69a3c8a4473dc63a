package com.nf.ad.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.nf.ad.AdsStatus;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import java.util.ArrayList;

import manager.AdManager;
import utils.ClockUtil;

/**
 * One ad unit: its settings, its state and the rules its subclasses share: when it starts
 * (AutoInit), when it loads again (tryLoadAd), the cooldown between shows and the new-user wait.
 * Subclasses load and show through the ad SDK and report each SDK callback to the onAdSdk*
 * methods.
 */
public abstract class AdInterface {
    public Activity mActivity;
    public int mType;
    /** The game's place id of the current show. */
    public String mPlaceId = "";
    public String mNetworkName = "";
    public AdsStatus mAdStatus = AdsStatus.Ad_None;
    public boolean mIsInit;
    public boolean mIsLoaded;
    public boolean mIsLoading;
    /** The loaded ads in cache mode (Requests > 1); null in single mode. */
    public ArrayList<Object> mCacheAd;
    public NFAdParamUnit mParamAd;
    /** 0: the next ad loads when the shown one is dismissed; 1: at its impression. */
    public int mLoadingTiming;
    /** 0: the unit starts when the SDK is up; 2: at its first show; otherwise at its first check. */
    public int AutoInit;
    /** The unit's key in its AdBase (type and place index). */
    public String mMapKey;
    private int mLoadFails;
    private boolean mLoadPending;
    private long mLastShowTime = -1;
    private long mUserFirstTime;

    public AdInterface(Activity activity, NFAdParamUnit param, int type) {
        mActivity = activity;
        mParamAd = param;
        mType = type;
        mLoadingTiming = param.LoadingTiming;
        AutoInit = param.AutoInit;
        mMapKey = AdBase.mapKey(type, param.Idx);
    }

    public abstract void initAd();

    public abstract boolean isReady(int type, String placeId);

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    protected void showAd() {
        showAd(mPlaceId);
    }

    /**
     * A full-screen ad closes itself: there is nothing to close.
     */
    public void closeAd() {
    }

    /**
     * After a show: the next ad loads.
     */
    protected void reset() {
        tryLoadAd(0);
    }

    /**
     * The wait for an ad to show is over ("CloseTip"): an ad loaded later is not shown.
     */
    protected void OnAdShowFailed() {
        mAdStatus = AdsStatus.Ad_Close;
    }

    public boolean isReady() {
        return isReady(1, mPlaceId);
    }

    public String getAdUnitId() {
        return mParamAd.Value;
    }

    public void setAdUnitId(String adUnitId) {
        mParamAd.Value = adUnitId;
    }

    public NFAdParamUnit getAdRemoteData() {
        return mParamAd;
    }

    /**
     * How many ads the SDK's preloader keeps ready: the configured Requests.
     */
    public int getPreloadCount() {
        return mParamAd.Requests;
    }

    public void onInitLoad() {
        onInitLoad(false);
    }

    /**
     * Starts the unit unless it waits for its first show (AutoInit 2); force starts it anyway.
     */
    public void onInitLoad(boolean force) {
        if (force || AutoInit != 2) {
            initAd();
        }
    }

    /**
     * Loads after delayMs, or at once when it is negative. Nothing more is asked for while a load
     * runs or waits. After failed loads the wait grows by 2, 4, 8 ... up to 64 s.
     */
    protected void tryLoadAd(long delayMs) {
        if (delayMs < 0) {
            loadAd();
            return;
        }
        if (mIsLoading || mLoadPending) {
            return;
        }
        mLoadPending = true;
        long backoff = mLoadFails == 0 ? 0 : 1000L << Math.min(mLoadFails, 6);
        ClockUtil.postDelayed(() -> {
            mLoadPending = false;
            loadAd();
        }, delayMs + backoff);
    }

    protected void onLoad() {
        mIsLoading = true;
    }

    protected void onLoadBefore() {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " load unit ", getAdUnitId());
    }

    protected void onAdSdkLoaded(String networkName) {
        mIsLoaded = true;
        mIsLoading = false;
        mLoadFails = 0;
    }

    protected void onAdSdkLoadFailed(String code, String message) {
        mIsLoaded = false;
        mIsLoading = false;
        mLoadFails++;
    }

    /**
     * A click leaves the game for the ad: the return is no return from the background.
     */
    protected void onAdSdkClick(String networkName) {
        AdManager.getActivityMgr().setAdShowing(true);
    }

    protected void onAdSdkImpression(String networkName, double ecpm) {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " impression ", networkName, " place ", mPlaceId);
    }

    protected void onAdSdkRevenue(String networkName, double revenue) {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " revenue ", networkName, " ", String.valueOf(revenue));
    }

    protected void onAdSdkRewarded(String networkName) {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " rewarded ", networkName);
    }

    /**
     * A full-screen ad is closed; a banner's close is the return from its click.
     */
    protected void onAdSdkClose(String networkName) {
        if (isFullScreen()) {
            mAdStatus = AdsStatus.Ad_Close;
        }
    }

    protected void onAdSdkClose(String networkName, boolean rewarded) {
        onAdSdkClose(networkName);
    }

    protected void onSdkImpressionFailed(String networkName, String code, String message) {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " show failed ", code, " ", message);
        onAdSdkClose(networkName);
    }

    protected void onAdShow() {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " show asked at ", mPlaceId);
    }

    /**
     * A full-screen ad is about to cover the game: the return from it is no return from the
     * background.
     */
    protected void onAdShowReady() {
        if (isFullScreen()) {
            AdManager.getActivityMgr().setAdShowing(true);
        }
    }

    protected void onAdClose() {
        NFDebug.LogD("nf_ad", NFDebug.LogAdType(mType), " closed at ", mPlaceId);
    }

    /**
     * Splash, interstitials and rewarded ads cover the whole screen.
     */
    private boolean isFullScreen() {
        return mType == 3 || mType == 4 || mType == 7 || mType == 12 || mType == 14;
    }

    /**
     * Whether an ad of this unit is on screen now.
     */
    protected boolean checkShowEdStatus() {
        return mAdStatus == AdsStatus.Ad_Show;
    }

    /**
     * Whether the cooldown (Delay seconds after the last show) is over.
     */
    protected boolean checkCd() {
        return mLastShowTime < 0 || SystemClock.elapsedRealtime() - mLastShowTime >= (long) (mParamAd.Delay * 1000);
    }

    protected void updateCd() {
        mLastShowTime = SystemClock.elapsedRealtime();
    }

    /**
     * Whether the user is still new: within NewUser seconds of the first ad session.
     */
    protected boolean checkNewUser() {
        return ClockUtil.now() - mUserFirstTime < mParamAd.NewUser * 1000L;
    }

    /**
     * Takes the time of the user's first ad session, kept in the app's settings.
     */
    protected void setUserAdEntity() {
        SharedPreferences prefs = mActivity.getSharedPreferences("nf_prefs", Context.MODE_PRIVATE);
        mUserFirstTime = prefs.getLong("ad_first_session", 0);
        if (mUserFirstTime == 0) {
            mUserFirstTime = ClockUtil.now();
            prefs.edit().putLong("ad_first_session", mUserFirstTime).apply();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
