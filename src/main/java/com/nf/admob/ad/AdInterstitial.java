/*
 * Loads and shows AdMob interstitials in one of three modes: a single slot when mParamAd.Requests
 * is 1, a cache list filled up to Requests ads when it is larger, or the SDK preloader when
 * AdmobAdapter.shouldPreload says so. initAd builds the callbacks and starts either the preloader
 * or the first loads, and each successful cache load asks for another until the cache is full.
 * showAd checks readiness, moves the chosen ad into interstitialAd and posts showLoadedAd, which
 * binds the callbacks and shows it. Depending on mLoadingTiming, dismissal or impression calls
 * reset, as does a failed show, and reset starts the cooldown, drops the used ad and, outside
 * preload mode, loads again.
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
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import common.AdCallType;

import manager.AdManager;

import java.util.ArrayList;

import app.admob.AdmobAdapter;

/**
 * AdMob 插页式广告管理类
 * 负责管理插页式广告的完整生命周期
 */
public class AdInterstitial extends AdInterface {
    
    // AdMob SDK 组件
    OnPaidEventListener paidEventListener;
    /**
     * Holds the single-mode ad, and in the other modes the ad that getAdToShow picked for the
     * current show.
     */
    private InterstitialAd interstitialAd;
    /** The ad on screen: its paid event may come after reset has cleared the slot. */
    private InterstitialAd shownAd;
    InterstitialAdLoadCallback loadCallback;
    FullScreenContentCallback fullScreenCallback;
    
    /**
     * 构造函数
     */
    public AdInterstitial(Activity activity, NFAdParamUnit unit, int type) {
        super(activity, unit, type);
        // The cache list is created here only when more than one ad is requested, and the code
        // below tests it for null before use.
        if (unit.Requests > 1) mCacheAd = new ArrayList<>();
    }
    
    /**
     * 加载广告如果需要
     */
    private void loadIfNeeded() {
        // In single mode a request goes out whenever this is called, even if the slot is already
        // filled. In cache mode a request goes out only while fewer than Requests ads are held,
        // e.g. 2 of 3, and a null cache, as after onDestroy, stops loading.
        if (mParamAd.Requests == 1) {
            requestLoad();
        } else if (mCacheAd != null && mCacheAd.size() < mParamAd.Requests) {
            requestLoad();
        }
    }
    
    /**
     * 请求加载单个广告
     */
    private void requestLoad() {
        onLoad();
        onLoadBefore();
        AdRequest request = new AdRequest.Builder().build();
        // The result comes back through loadCallback, so createLoadCallback must run first, as
        // initAd does before its first loadAd.
        InterstitialAd.load(mActivity, getAdUnitId(), request, loadCallback);
    }

    /**
     * 创建加载回调
     */
    private void createLoadCallback() {
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                updateNetworkName(ad);
                
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded: ", mNetworkName,
                        " ad loaded successfully");
                onAdSdkLoaded(mNetworkName);
                // A new single-mode ad replaces any ad in the slot. A cache-mode load asks for
                // another at once, so the cache keeps filling until loadIfNeeded sees it full.
                if (mParamAd.Requests == 1) {
                    interstitialAd = ad;
                } else if (mCacheAd != null) {
                    mCacheAd.add(ad);
                    tryLoadAd(0L);
                }
                
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String errCode = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad: ad loading failed, code :",
                          errCode, ", msg : ", loadAdError.getMessage());
                onAdSdkLoadFailed(errCode, loadAdError.getMessage());
                
                // Retries through the base class's tryLoadAd(0L) in every mode.
                tryLoadAd(0L);
            }
        };
    }
    
    /**
     * 创建监听器
     */
    private void createListeners() {
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // Read once into a local so that the null check and the report use the same ad;
                // unlike interstitialAd, reset does not clear it.
                InterstitialAd ad = shownAd;
                if(ad != null){
                    // Micros become currency units, e.g. 450,000 micros give 0.45.
                    double value = adValue.getValueMicros() / (1000 * 1000.0);
                    onAdSdkRevenue(mNetworkName, value);
                    AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType,
                            adValue, ad.getAdUnitId(),
                            mNetworkName, ad.getResponseInfo(),
                            mPlaceId);
                }
            }
        };
        
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }
            
            @Override
            public void onAdDismissedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent: ",
                        mNetworkName, " ad was closed.");
                onAdSdkClose(mNetworkName);
                AdmobAdapter.reportAdStatusFull(AdCallType.CALL_CLOSE, mType, mPlaceId, "", true);
                // mLoadingTiming decides when the next load starts: 0 resets here on dismissal,
                // and 1 resets on impression below.
                if (mLoadingTiming == 0) {
                    reset();
                }
            }
            
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String errCode = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent: ",
                          mNetworkName, " ad display failed, code :", errCode, ", msg : ", adError.getMessage());
                reportShowFailed();
                onSdkImpressionFailed(mNetworkName, errCode, adError.getMessage());
                // A failed show always resets, which drops the ad and starts the cooldown and a
                // new load.
                reset();
            }
            
            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression: ", mNetworkName,
                          " ad displayed successfully.");
                onAdSdkImpression(mNetworkName, 0.0);
                AdmobAdapter.reportAdStatus(AdCallType.CALL_AD_IMPRESSION, mType, mPlaceId, "");
                if (mLoadingTiming == 1) {
                    reset();
                }
            }
            
            @Override
            public void onAdShowedFullScreenContent() {
            }
        };
    }
    
    /**
     * 预加载广告
     */
    private void preloadAds() {
        // These callbacks only log; whether an ad is available is asked later through
        // isAdAvailable and pollAd.
        PreloadCallbackV2 callBackV2 = new PreloadCallbackV2() {
            @Override
            public void onAdFailedToPreload(String preloadId, AdError adError) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToPreload: preloadId：", preloadId,
                        ", adError:", adError.getMessage());
            }
            
            @Override
            public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdPreloaded: preloadId ：", preloadId,
                        ", responseInfo:", NFDebug.LogStr(responseInfo));
            }
            
            @Override
            public void onAdsExhausted(String preloadId) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdsExhausted: preloadId ：", preloadId);
            }
        };
        
        // The SDK keeps up to getPreloadCount ads buffered under this unit id, and the same id is
        // used to poll them.
        PreloadConfiguration configuration = new PreloadConfiguration.Builder(getAdUnitId())
                .setBufferSize(getPreloadCount())
                .build();
        InterstitialAdPreloader.start(getAdUnitId(), configuration, callBackV2);
    }
    
    /**
     * 显示已加载的广告
     */
    private void showLoadedAd() {
        // Callbacks are bound right before each show, because nothing is bound to an ad when it
        // loads.
        bindCallbacks();
        if (interstitialAd != null) {
            shownAd = interstitialAd;
            interstitialAd.show(mActivity);
        }
    }
    
    /**
     * 绑定广告回调
     */
    private void bindCallbacks() {
        if (interstitialAd == null) return;
        if (fullScreenCallback != null) {
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
        }
        if (paidEventListener != null) {
            interstitialAd.setOnPaidEventListener(paidEventListener);
        }
    }
    
    /**
     * 更新网络名称
     * @param ad 插页式广告实例
     */
    private void updateNetworkName(InterstitialAd ad) {
        // ad and its response info must not be null. It prefers the serving adapter's source name
        // and falls back to the mediation adapter class name.
        ResponseInfo info = ad.getResponseInfo();
        AdapterResponseInfo adapterInfo = info.getLoadedAdapterResponseInfo();
        if (adapterInfo != null) {
            mNetworkName = adapterInfo.getAdSourceName();
        } else {
            mNetworkName = info.getMediationAdapterClassName();
        }
    }
    
    /**
     * 报告显示失败
     */
    private void reportShowFailed() {
        AdmobAdapter.reportAdStatusFull(AdCallType.CALL_FAILED, mType, mPlaceId, "", true);
    }
    
    /**
     * 获取要显示的广告
     * @return 可显示的广告实例
     */
    private InterstitialAd getAdToShow() {
        InterstitialAd adToShow = null;
        // In preload mode the ad is polled from the SDK buffer, which isReady has just checked
        // with isAdAvailable.
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            adToShow = InterstitialAdPreloader.pollAd(getAdUnitId());
            updateNetworkName(adToShow);
            return adToShow;
        }
        if (mParamAd.Requests == 1) {
            adToShow = interstitialAd;
        } else if (!mCacheAd.isEmpty()) {
            // Cache mode uses the oldest ad at index 0, which stays in the list until reset
            // removes it.
            adToShow = (InterstitialAd) mCacheAd.get(0);
        }
        return adToShow;
    }
    
    /**
     * 初始化广告
     */
    @Override
    public void initAd() {
        // The flag is cleared again when there is no activity, so a later call can retry, while a
        // call after a successful init returns at once.
        if(mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " init");
        createListeners();
        setUserAdEntity();
        // Preload mode never builds loadCallback. Otherwise two loads start when Requests is above
        // 1, e.g. Requests 3 starts with 2 requests, and each success asks for one more while the
        // cache holds fewer than 3.
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            preloadAds();
        } else {
            createLoadCallback();
            loadAd();
            if (mParamAd.Requests > 1) loadAd();
        }
    }
    
    /**
     * 检查广告是否准备好
     */
    @Override
    public boolean isReady(int type, String name) {
        onInitLoad();
        // An ad already on show or the new-user rule makes the ad not ready before stock is looked
        // at, and in every mode the cooldown must also be over.
        if (checkShowEdStatus()) return false;
        if (checkNewUser()) return false;
        boolean cooldownOver = checkCd();
        boolean isReady;
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            return InterstitialAdPreloader.isAdAvailable(getAdUnitId()) && cooldownOver;
        }
        if (mParamAd.Requests == 1 && interstitialAd != null && cooldownOver) {
            isReady = true;
        } else {
            isReady = mCacheAd != null && !mCacheAd.isEmpty() && cooldownOver;
        }
        return isReady;
    }
    
    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " start loadAd!");
        // Preload mode sends no request of its own.
        if (AdmobAdapter.getInstance().shouldPreload(this)) return;
        loadIfNeeded();
    }
    
    /**
     * 组件销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
        if(mCacheAd != null) {
            // Clearing and nulling the cache also stops later cache-mode loads in loadIfNeeded.
            mCacheAd.clear();
            mCacheAd = null;
        }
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
     * 重置状态
     */
    @Override
    protected void reset() {
        updateCd();
        // Removes the shown ad from the cache through the reference that showAd stored in
        // interstitialAd, then empties the slot, and loads again only outside preload mode.
        if(mCacheAd != null) mCacheAd.remove(interstitialAd);
        interstitialAd = null;
        if (!AdmobAdapter.getInstance().shouldPreload(this)) tryLoadAd(0L);
    }
    
    /**
     * 显示广告
     */
    @Override
    public void showAd(String name) {
        // When checkShowEdStatus holds, the call is only reported as CALL_AD_SHOWED and nothing
        // else changes.
        if (checkShowEdStatus()) {
            AdmobAdapter.reportAdStatusFull(AdCallType.CALL_AD_SHOWED, mType, mPlaceId, "", false);
            return;
        }
        mPlaceId = name;
        onAdShow();
        if (isReady(1, mPlaceId)) {
            onAdShowReady();
            mAdStatus = AdsStatus.Ad_Show;
            // The chosen ad is stored before posting so that showLoadedAd and a later reset act on
            // it, and the show itself runs through AdManager.
            interstitialAd = getAdToShow();
            AdManager.getInstance().post(this::showLoadedAd);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The interstitial ad wasn't ready yet.");
            // An ad that is not ready is reported with the same failure call as a failed show.
            reportShowFailed();
        }
    }
}
