/*
 * Wraps a Google Mobile Ads rewarded interstitial in the AdInterface contract. initAd builds the
 * four callback objects once and then requests a load, which is handed to AdManager.post; the
 * result lands in loadCallback, which stores the ad and attaches the paid and full-screen
 * listeners to it. showAd checks readiness and posts showRewardedAd, whose reward listener sets
 * rewardEarned; the dismiss callback reads that flag to report success or cancel, then clears the
 * state and reloads. rewardedAd doubles as the loaded-and-unused marker: while it is non-null no
 * new load starts, and load failure, show failure and dismissal each set it back to null.
 */
package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import common.AdCallType;

import manager.AdManager;

import app.admob.AdmobAdapter;

public class AdRewardInt extends AdInterface {

    /**
     * Loaded ad not yet consumed; null means nothing is cached, which is what lets requestLoad
     * start a new load.
     */
    private RewardedInterstitialAd rewardedAd = null;
    /**
     * Set only by rewardListener during playback and read and reset in
     * onAdDismissedFullScreenContent, so each show starts from false.
     */
    private boolean rewardEarned = false;

    /**
     * These callback fields are built by createCallbacks from initAd; loadRewardedAd and
     * showRewardedAd pass them to the SDK, so those must run after initAd.
     */
    RewardedInterstitialAdLoadCallback loadCallback;
    FullScreenContentCallback fullScreenCallback;
    OnPaidEventListener paidEventListener;
    OnUserEarnedRewardListener rewardListener;

    public AdRewardInt(Activity activity, NFAdParamUnit param, int type) {
        super(activity, param, type);
    }

    private void requestLoad() {
        // An ad already held is never replaced; it has to be shown or dropped first.
        if (rewardedAd != null) {
            return;
        }
        AdManager.getInstance().post(this::loadRewardedAd);
    }

    private void loadRewardedAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Nothing is stored here; the result arrives later in loadCallback.onAdLoaded or
        // onAdFailedToLoad.
        RewardedInterstitialAd.load(mActivity, getAdUnitId(), adRequest, loadCallback);
    }

    private void showRewardedAd() {
        // Show the ad if it's ready.
        if (rewardedAd != null) {
            // The rewardListener passed here is what sets rewardEarned; the close and failure
            // outcomes come back through fullScreenCallback, which was attached at load time.
            rewardedAd.show(mActivity, rewardListener);
        } else {
            // This runs later than the readiness check in showAd, so the ad can be gone by now;
            // failure is reported on this path too.
            NFDebug.LogD("nf_admob", "AdIntReward showAd: The rewarded ad wasn't ready yet.");
            reportShowFailed();
        }
    }

    private void applyFullScreenCallback() {
        // Only called from onAdLoaded after rewardedAd is assigned; with rewardedAd null this line
        // would throw.
        rewardedAd.setFullScreenContentCallback(fullScreenCallback);
    }

    /**
     * Prefers the ad source name of the adapter that filled the request and falls back to the
     * mediation adapter class name when none is reported; mNetworkName then labels all later logs
     * and base callbacks.
     */
    private void updateNetworkName(RewardedInterstitialAd rewardedAd) {
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo != null) {
            mNetworkName = loadedAdapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check and rolled back when mActivity is null, so a
        // later initAd with an activity can still initialise.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " init");

        // Callbacks must exist before requestLoad, because the load passes loadCallback to the
        // SDK.
        createCallbacks();
        requestLoad();
    }

    @Override
    public boolean isReady(int type, String pos) {
        onInitLoad();
        // Ready requires a held ad and mIsLoading being false.
        return rewardedAd != null && !mIsLoading;
    }

    @Override
    public void loadAd() {
        // Goes through the same null guard as initAd.
        requestLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showAd(String pos) {
        try {
            // Placement is stored first so every report below, including failure reports, carries
            // it.
            mPlaceId = pos;
            onAdShow();
            // Both readiness and a live activity are required; otherwise CALL_FAILED is reported
            // and nothing is posted.
            if (!isReady() || mActivity == null) {
                NFDebug.LogD("nf_admob", "AdIntReward showAd: The rewarded ad wasn't ready yet.");
                reportShowFailed();
                return;
            }
            // Show the ad if it's ready.
            onAdShowReady();
            AdManager.getInstance().post(this::showRewardedAd);
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", e);
            reportShowFailed();
        }
    }

    private void reportShowFailed() {
        // Shared failure report used by both show paths and by the show-failed callback.
        AdmobAdapter.reportAdStatusFull(AdCallType.CALL_FAILED, mType, mPlaceId, "", true);
    }

    private void createCallbacks() {
        loadCallback = new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                // The network name is resolved before onAdSdkLoaded so that call and the log carry
                // this ad's source.
                updateNetworkName(ad);
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded: ", mNetworkName);
                onAdSdkLoaded(mNetworkName);
                // Once assigned, isReady can return true and requestLoad stops loading.
                rewardedAd = ad;

                if (paidEventListener != null) {
                    // Attached per ad, since each successful load delivers a new ad object.
                    rewardedAd.setOnPaidEventListener(paidEventListener);
                }

                applyFullScreenCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                String code = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad: ", mNetworkName, "，code :", code, ", msg : ", NFDebug.LogStr(loadAdError.getCode()));
                // Clearing here lets the next requestLoad pass its null guard.
                rewardedAd = null;
                onAdSdkLoadFailed(code, loadAdError.getMessage());
                tryLoadAd(0);
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClicked");
                onAdSdkClick(mNetworkName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent: ", mNetworkName, " ad was closed.");
                // Example: the user watches to the end, onUserEarnedReward sets rewardEarned to
                // true before dismissal, and CALL_SUCCESS is sent; closing early leaves it false
                // and CALL_CANCEL is sent.
                if (!rewardEarned) {
                    // The user closed the ad without earning the reward
                    AdmobAdapter.reportAdStatusFull(AdCallType.CALL_CANCEL, mType, mPlaceId, "", true);
                } else {
                    // The user earned the reward
                    AdmobAdapter.reportAdStatusFull(AdCallType.CALL_SUCCESS, mType, mPlaceId, "", true);
                }

                // Reset the flag and drop the ad before reloading, so the next ad starts
                // unrewarded and requestLoad is not blocked.
                rewardEarned = false;
                rewardedAd = null;
                onAdSdkClose(mNetworkName);
                tryLoadAd(0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                String code = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent: code :", code, ", msg : ", adError.getMessage());
                onSdkImpressionFailed(mNetworkName, code, adError.getMessage());
                // Dropping the ad stops another show on the same object and lets the reload
                // through.
                rewardedAd = null;
                reportShowFailed();
                tryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression: ", mNetworkName, " ad displayed successfully.");
                onAdSdkImpression(mNetworkName, 0);
                // Impression is reported with false as the last argument, unlike the closing and
                // failure reports, which pass true.
                AdmobAdapter.reportAdStatusFull(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent: ", mNetworkName);
            }
        };

        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // With rewardedAd already null no revenue is reported; unit id and response info
                // are read from the ad currently held.
                if (rewardedAd != null) {
                    AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType, adValue, rewardedAd.getAdUnitId(), rewardedAd.getResponseInfo().getMediationAdapterClassName(), rewardedAd.getResponseInfo(), mPlaceId);
                }
            }
        };

        rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onUserEarnedReward: Advertisement finished playing, send reward.");
                // Only recorded here; the success report waits for the dismiss callback.
                rewardEarned = true;
                onAdSdkRewarded(mNetworkName);
            }
        };

    }
}
