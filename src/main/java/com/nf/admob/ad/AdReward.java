/*
 * Shows full-screen Google Mobile Ads rewarded ads, supplied in one of three ways: the SDK
 * preloader when AdmobAdapter says this instance should preload, a single held ad when Requests is
 * 1, or the mCacheAd list when Requests is above 1. initAd builds the callbacks and either starts
 * the preloader or sends the first request. showAd takes an ad from pollAvailableAd and posts
 * showRewardedAd, which attaches the callbacks and shows the ad; the rewarded flag records whether
 * the reward was earned. On dismissal, success or cancel is reported from that flag. reset, run on
 * dismissal or on impression depending on mLoadingTiming, drops the used ad and, outside preload
 * mode, requests the next one.
 */
package com.nf.admob.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import common.AdCallType;

import manager.AdManager;

import java.util.ArrayList;

import app.admob.AdmobAdapter;

public class AdReward extends AdInterface {

    /**
     * In single mode this is the loaded ad. In cache and preload mode showAd sets it to the ad
     * taken for the show. reset clears it in all modes.
     */
    private RewardedAd rewardedAd = null;
    /** The ad on screen: its paid event may come after reset has cleared rewardedAd. */
    private RewardedAd shownAd = null;
    /**
     * Created only outside preload mode, so requestAd relies on initAd having taken that branch.
     */
    RewardedAdLoadCallback loadCallback;

    FullScreenContentCallback fullScreenCallback;
    OnPaidEventListener paidEventListener;
    /**
     * Set by the reward listener during a show, read on dismissal and then cleared, so each show
     * starts out unrewarded.
     */
    boolean rewarded = false;

    public AdReward(Activity activity, NFAdParamUnit adParamUnit, int type) {
        super(activity, adParamUnit, type);
        // The list exists only when Requests is above 1; isReady and requestIfNeeded use its being
        // null to tell single mode from cache mode.
        if (adParamUnit.Requests > 1) {
            mCacheAd = new ArrayList<>();
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        onLoad();
        onLoadBefore();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mActivity, getAdUnitId(), adRequest, loadCallback);
    }

    /**
     * Sends at most one request per call. In cache mode it stops once the list holds Requests ads:
     * with Requests 3, a list of 2 sends a request and a list of 3 does not. With Requests below 1
     * it sends nothing.
     */
    private void requestIfNeeded() {
        if (mParamAd.Requests == 1) {
            requestAd();
        } else if (null != mCacheAd && mCacheAd.size() < mParamAd.Requests) {
            requestAd();
        }
    }

    private void createLoadCallback() {
        loadCallback = new RewardedAdLoadCallback() {
            // In single mode a new ad overwrites the held reference; in cache mode it is appended.
            // With AutoInit 2 and a show still waiting in Ad_Ready, the ad is shown at once for
            // the stored place id.
            @Override
            public void onAdLoaded(RewardedAd ad) {
                updateRewardNetworkName(ad);
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded: ", mNetworkName);
                onAdSdkLoaded(mNetworkName);
                if (mParamAd.Requests == 1) {
                    rewardedAd = ad;
                } else if (mCacheAd != null) {
                    mCacheAd.add(ad);
                }
                if (AutoInit == 2 && mAdStatus == AdsStatus.Ad_Ready) {
                    showAd(mPlaceId);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String code = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad: code :", code,", msg : ", loadAdError.getMessage());
                onAdSdkLoadFailed(code, loadAdError.getMessage());
                tryLoadAd(0);
            }
        };
    }

    private void createCallbacks() {
        // Two callbacks call reset: dismissal when mLoadingTiming is 0, and impression when it is
        // 1. A failed show calls reset whatever the timing, so the failed ad is dropped and,
        // outside preload mode, replaced.
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent: ", mNetworkName, " ad was closed.");
                // The flag set by the reward listener decides between the success and cancel
                // reports, and it is cleared after onAdSdkClose has received it.
                if (!rewarded) {
                    // The user canceled the video
                    AdmobAdapter.reportAdStatusFull(AdCallType.CALL_CANCEL, mType, mPlaceId, "", true);
                } else {
                    AdmobAdapter.reportAdStatusFull(AdCallType.CALL_SUCCESS, mType, mPlaceId, "", true);
                }
                onAdSdkClose(mNetworkName, rewarded);
                rewarded = false;

                if (mLoadingTiming == 0) {
                    reset();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when failed to show ad.
                final String code = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent: ", mNetworkName, " \uff0ccode :",code,", msg : ", adError.getMessage());
                onSdkImpressionFailed(mNetworkName, code, adError.getMessage());
                reportFailed();
                reset();
            }

            @Override
            public void onAdImpression() {
                // The ad recorded an impression.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression: ", mNetworkName, " ad displayed successfully.");
                onAdSdkImpression(mNetworkName, 0);
                AdmobAdapter.reportAdStatusFull(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "", false);
                if (mLoadingTiming == 1) {
                    reset();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent: ", mNetworkName, " ad displayed successfully.");
            }
        };
        // Reads shownAd rather than rewardedAd, so revenue stays tied to the ad that was shown,
        // with its own unit id and response info. For example, 250,000 micros is reported as 0.25.
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // Revenue is reported for the ad on screen, with its own response info.
                RewardedAd ad = shownAd;
                if (ad != null) {
                    double revenue = adValue.getValueMicros() / 1_000_000.0;
                    onAdSdkRevenue(mNetworkName, revenue);
                    AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType, adValue, ad.getAdUnitId(), mNetworkName, ad.getResponseInfo(), mPlaceId);
                }
            }
        };
    }

    /**
     * The preloader is keyed by the ad unit id, the same key isReady and pollAvailableAd use, and
     * its buffer size comes from getPreloadCount. Its callbacks only log; loads in this mode
     * produce no onAdSdkLoaded report.
     */
    private void startPreloader() {
        PreloadCallbackV2 preloadCallback = new PreloadCallbackV2() {
            @Override
            public void onAdFailedToPreload(@NonNull String preloadId, @NonNull AdError adError) {
                // The ad failed to preload.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToPreload: preloadId：", preloadId, ", adError:", adError.getMessage());
            }

            @Override
            public void onAdPreloaded(@NonNull String preloadId, @NonNull ResponseInfo responseInfo) {
                // The ad preloaded.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdPreloaded: preloadId ：", preloadId, ", responseInfo:", NFDebug.LogStr(responseInfo));
            }

            @Override
            public void onAdsExhausted(@NonNull String preloadId) {
                // There are no more ads to preload for the given preloadId.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdsExhausted: preloadId ：", preloadId);
            }
        };
        // Create a preload configuration with the desired buffer size.
        PreloadConfiguration configuration = new PreloadConfiguration.Builder(getAdUnitId())
                .setBufferSize(getPreloadCount())
                .build();
        // Start the preloader.
        RewardedAdPreloader.start(getAdUnitId(), configuration, preloadCallback);
    }

    /**
     * Runs on the task posted by showAd and uses the ad that showAd placed in rewardedAd. shownAd
     * is set before show so that paid events can still find the ad after reset clears rewardedAd.
     * With no ad, only a failure is reported.
     */
    private void showRewardedAd() {
        applyCallbacks();
        if (rewardedAd != null) {
            shownAd = rewardedAd;
            rewardedAd.show(
                    mActivity,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            rewarded = true;
                            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onUserEarnedReward: ", mNetworkName, " The user earned the reward.");
                        }
                    });
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The rewarded ad wasn't ready yet.");
            reportFailed();
        }
    }

    /**
     * Callbacks are attached at show time, so they apply to whichever ad was taken from the
     * preloader, the cache or the single slot.
     */
    private void applyCallbacks() {
        if (rewardedAd == null) {
            return;
        }
        if (null != fullScreenCallback) {
            rewardedAd.setFullScreenContentCallback(fullScreenCallback);
        }
        if (null != paidEventListener) {
            rewardedAd.setOnPaidEventListener(paidEventListener);
        }
    }

    /**
     * Same choice as in the native banner: the ad source name of the serving adapter first,
     * otherwise the mediation adapter class name.
     */
    private void updateRewardNetworkName(RewardedAd rewardedAd) {
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo != null) {
            mNetworkName = adapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    private void reportFailed() {
        AdmobAdapter.reportAdStatusFull(AdCallType.CALL_FAILED, mType, mPlaceId, "", true);
    }

    /**
     * In preload mode the ad is taken out of the preloader and its network name updated. In cache
     * mode the first entry is returned but stays in the list; reset removes it after the show.
     * With a cache of A and B, A is shown, reset leaves B, and the next loadAd requests one more
     * ad because 1 is below Requests.
     */
    private RewardedAd pollAvailableAd() {
        RewardedAd ad;
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            //预加载
            ad = RewardedAdPreloader.pollAd(getAdUnitId());
            updateRewardNetworkName(ad);
            return ad;
        }
        if (mParamAd.Requests == 1) {
            return rewardedAd;
        }
        //如果有缓存，取出一个来显示
        if (null != mCacheAd && mCacheAd.size() > 0) {
            return (RewardedAd) mCacheAd.get(0);
        }
        return null;
    }

    /**
     * A failure is reported only while a show is still pending in Ad_Ready; the base handling runs
     * in every case.
     */
    @Override
    protected void OnAdShowFailed() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " OnAdShowFailed()=> failed.");
        if (mAdStatus == AdsStatus.Ad_Ready) {
            reportFailed();
        }
        super.OnAdShowFailed();
    }

    /**
     * mIsInit is reset if there is no activity, so a later call can try again. createCallbacks
     * runs in both modes, since show-time callbacks are needed either way; only the non-preload
     * branch creates the load callback.
     */
    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        setUserAdEntity();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType),  " start init.");
        createCallbacks();
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            //预加载
            startPreloader();
        } else {
            createLoadCallback();
            requestIfNeeded();
        }
    }

    /**
     * Both arguments are ignored. Outside preload mode, cache mode is ready only while the list is
     * non-empty, and single mode only while the held ad is non-null.
     */
    @Override
    public boolean isReady(int type, String placeId) {
        onInitLoad();
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            return RewardedAdPreloader.isAdAvailable(getAdUnitId());
        }
        //优先检查缓存
        //缓存中有，没有才查看当前广告是否加载成功
        return (mCacheAd != null && !mCacheAd.isEmpty())
                || (mCacheAd == null && rewardedAd != null);
    }

    @Override
    public void loadAd() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " loadAd()=>Start");
        requestIfNeeded();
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

    /**
     * Removes the ad just used from the cache; this changes nothing if that ad is absent from the
     * list. Clearing the reference and requesting again leaves the single slot ready to take the
     * next ad.
     */
    @Override
    protected void reset() {
        if (mCacheAd != null) {
            mCacheAd.remove(rewardedAd);
        }
        rewardedAd = null;
        mIsLoading = true;
        if (!AdmobAdapter.getInstance().shouldPreload(this)) {
            //普通模式
            loadAd();
        }
    }

    /**
     * With AutoInit 2, starting from Ad_None or Ad_Close, an Init message is sent if not yet
     * initialized, and a CloseTip message with 15 * 1000 = 15000 as its delay argument if not
     * ready. That CloseTip message is removed once the ad turns out to be ready.
     */
    @Override
    public void showAd(String placeId) {
        try {
            if ((mAdStatus == AdsStatus.Ad_None || mAdStatus == AdsStatus.Ad_Close) && AutoInit == 2) {
                //没有初始化进行初始化
                if (!mIsInit) {
                    AdmobAdapter.getInstance().sendMessageDelayed(mMapKey, "Init", mType, 0);
                }
                if (!isReady()) {
                    AdmobAdapter.getInstance().sendMessageDelayed(mMapKey, "CloseTip", mType, 15*1000L);
                }
            }

            // Unlike the native banner, the place id is overwritten even when it is empty.
            mAdStatus = AdsStatus.Ad_Ready;
            mPlaceId = placeId;
            onAdShow();
            // When ready, an ad is taken for the show and the status becomes Ad_Show. When not
            // ready and AutoInit is not 2, failure is reported at once. With AutoInit 2 the status
            // stays Ad_Ready, so onAdLoaded shows the ad when it arrives.
            if (isReady() && mActivity != null) {
                if (AutoInit == 2) {
                    AdmobAdapter.getInstance().removeMessages("CloseTip", mType);
                }
                onAdShowReady();
                //从缓存中取出
                rewardedAd = pollAvailableAd();
                mAdStatus = AdsStatus.Ad_Show;
                AdManager.getInstance().post(this::showRewardedAd);
            } else if (AutoInit != 2) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The rewarded ad wasn't ready yet.");
                reportFailed();
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", e);
            reportFailed();
        }
    }

}
