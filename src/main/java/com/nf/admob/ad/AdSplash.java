/*
 * Loads and shows an app-open (splash) ad either through the SDK preloader or by manual loads,
 * chosen on each call by AdmobAdapter.shouldPreload. In manual mode loadAd calls AppOpenAd.load,
 * and loadCallback caches the ad with its load time; the cache counts as valid for four hours. In
 * preload mode AppOpenAdPreloader keeps a buffer, and showAd polls one ad from it. When showAd
 * finds nothing ready it leaves mAdStatus at Ad_Ready, so a manual load that completes within 6000
 * ms of AdmobAdapter.initTime is shown automatically, while a later one sets Ad_Close instead.
 * presentAd attaches listeners, records shownAd for revenue and then shows the ad.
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
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import common.AdCallType;

import manager.AdManager;

import java.util.Date;

import app.admob.AdmobAdapter;

public class AdSplash extends AdInterface {

    /**
     * Static, so shared by all instances; set when any splash reaches full screen and never reset
     * in this class.
     */
    private static boolean adShown = false;
    /**
     * Loaded ad not yet shown; cleared on dismissal or show failure.
     */
    private AppOpenAd appOpenAd;
    /**
     * The ad actually displayed, kept so paid events can still read its unit id and response info
     * after appOpenAd is cleared.
     */
    private AppOpenAd shownAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;
    OnPaidEventListener paidEventListener;
    /**
     * Wall-clock millis of the last manual load; 0 until the first one.
     */
    private long loadTime = 0;

    public AdSplash(Activity activity, NFAdParamUnit param, int type) {
        super(activity, param, type);
    }

    private void createCallbacks() {
        // The full-screen callback is built only once, while the paid listener below is rebuilt on
        // every call.
        if (fullScreenCallback == null) {
            // open ad event listener
            fullScreenCallback = new FullScreenContentCallback() {

                // The callback for the full-screen content displayed event
                @Override
                public void onAdDismissedFullScreenContent() {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent");
                    // Cleared before tryLoadAd so isCacheValid fails and loadAd is allowed to
                    // fetch a new ad.
                    appOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                // The callback for the full-screen content failed to display event
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    String code = String.valueOf(adError.getCode());
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent, code:", code);

                    onSdkImpressionFailed(mNetworkName, code, adError.getMessage());
                    appOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdSplash.adShown = true;
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent");
                    onAdSdkImpression(mNetworkName, 0);
                }
            };
        }

        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // Micros converted to currency units, e.g. 1500000 micros becomes 1.5.
                onAdSdkRevenue(mNetworkName, adValue.getValueMicros() / 1000000.0);
                // Reads shownAd rather than appOpenAd, because appOpenAd is nulled on dismissal;
                // presentAd must have run first.
                AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType, adValue, shownAd.getAdUnitId(), mNetworkName, shownAd.getResponseInfo(), mPlaceId);
            }
        };
    }

    /**
     * 构建 AdRequest
     **/
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    private void createLoadCallback() {
        if (loadCallback == null) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement loaded successfully.");
                            appOpenAd = ad;
                            // Recorded for the four-hour age check in isLoadedWithin.
                            loadTime = (new Date()).getTime();
                            updateNetworkName(appOpenAd);

                            // Time since AdmobAdapter.initTime, used to decide whether a splash
                            // that is waiting may still be shown.
                            long sinceInitMs = (new Date()).getTime() - AdmobAdapter.initTime;

                            onAdSdkLoaded(mNetworkName);
                            // Ad_Ready here means showAd ran earlier without a ready ad; e.g. a
                            // load finishing 4000 ms after init shows at once, one at 7000 ms sets
                            // Ad_Close and leaves the ad cached.
                            if (mAdStatus == AdsStatus.Ad_Ready) {
                                if (sinceInitMs <= 6000L) {
                                    showAd();
                                } else {
                                    mAdStatus = AdsStatus.Ad_Close;
                                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded timeout 5s");
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            String code = String.valueOf(loadAdError.getCode());
                            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement failed to load, code:", code);
                            onAdSdkLoadFailed(code, loadAdError.getMessage());
                            // A failed load retries through tryLoadAd(0), as the dismissal and
                            // show-failure paths do.
                            tryLoadAd(0);
                        }
                    };
        }
    }

    private void startPreload() {
        // These preload callbacks only log; readiness is queried separately through
        // AppOpenAdPreloader.isAdAvailable.
        PreloadCallbackV2 callback =
                new PreloadCallbackV2() {
                    @Override
                    public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
                        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdPreloaded: preloadId ：", preloadId, ", responseInfo:", NFDebug.LogStr(responseInfo));
                    }

                    @Override
                    public void onAdFailedToPreload(String preloadId, AdError adError) {
                        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToPreload: preloadId：", preloadId, ", adError:", adError.getMessage());
                    }

                    @Override
                    public void onAdsExhausted(String preloadId) {
                        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdsExhausted: preloadId ：", preloadId);
                    }
                };

        PreloadConfiguration config =
                new PreloadConfiguration.Builder(getAdUnitId()).setBufferSize(getPreloadCount()).build();

        AppOpenAdPreloader.start(getAdUnitId(), config, callback);
    }

    private void presentAd() {
        // Listeners are attached just before each show, since preload mode yields a fresh ad
        // object on every poll.
        if (fullScreenCallback != null) {
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
        }

        if (paidEventListener != null) {
            appOpenAd.setOnPaidEventListener(paidEventListener);
        }

        // Captured before show so revenue reporting no longer depends on appOpenAd.
        shownAd = appOpenAd;
        appOpenAd.show(mActivity);
    }

    /**
     * 使用获取适配器类名
     **/
    private void updateNetworkName(AppOpenAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo != null) {
            mNetworkName = loadedAdapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
    }

    /**
     * 检查加载时间是否有时间限制
     *
     * @param numHours 检查适配器是否满足这个时效性
     */
    private boolean isLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: with numHours 4 the limit is 14400000 ms, so an ad loaded 3 hours ago passes
        // and one loaded 5 hours ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isCacheValid() {
        // Valid only when an ad exists and was loaded less than four hours ago.
        return (appOpenAd != null) && isLoadedWithin(4);
    }

    @Override
    public void initAd() {
        // Same rollback as the rewarded ad: init is undone when there is no activity.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        // Marked as loading before either path starts.
        mIsLoading = true;

        NFDebug.LogD("nf_admob", "Admob starts loading the splash screen advertisement.");

        createCallbacks();
        // The preload path never creates loadCallback; the manual path creates it before
        // tryLoadAd(-1), because loadAd passes it to AppOpenAd.load.
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            startPreload();
        } else {
            createLoadCallback();
            tryLoadAd(-1);
        }
    }


    @Override
    public boolean isReady(int type, String pos) {
        onInitLoad();
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            // In preload mode readiness depends only on the preloader buffer; mIsLoaded and cache
            // age are ignored.
            return AppOpenAdPreloader.isAdAvailable(getAdUnitId());
        }

        if (mIsLoaded && isCacheValid()) {
            return true;
        }

        // In manual mode a failed readiness query also triggers a load attempt.
        tryLoadAd(0);
        return false;
    }

    @Override
    public void loadAd() {
        // Do not load ad if there is a valid unused ad. In preload mode the preloader refills its
        // own buffer, and there is no load callback.
        if (isCacheValid() || AdmobAdapter.getInstance().shouldPreload(this)) {
            return;
        }
        // Base notifications run before the SDK call, which uses the application context rather
        // than the activity.
        onLoad();
        onLoadBefore();
        AppOpenAd.load(mActivity.getApplication(), getAdUnitId(), buildAdRequest(), loadCallback);
    }

    @Override
    public void showAd(String pos) {
        // Calls made while a splash is showing are ignored.
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        // Marks a pending show; if nothing is ready now, loadCallback.onAdLoaded uses this status
        // to show later within the 6000 ms window.
        mAdStatus = AdsStatus.Ad_Ready;
        onAdShow();
        boolean isSplashReady = isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(isSplashReady));
        // If the app open ad is not available yet, then load the ad and wait.
        if (isSplashReady) {
            // Show the app open ad.
            onAdShowReady();
            showAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The Splash ad wasn't ready yet.");
        }
    }

    @Override
    protected void showAd() {
        // Set before posting, so a repeated showAd returns early and a late onAdLoaded no longer
        // sees Ad_Ready.
        mAdStatus = AdsStatus.Ad_Show;
        if (AdmobAdapter.getInstance().shouldPreload(this)) {
            // Preload mode takes one ad out of the buffer here; manual mode keeps the cached
            // appOpenAd.
            appOpenAd = AppOpenAdPreloader.pollAd(getAdUnitId());
            updateNetworkName(appOpenAd);
        }

        // presentAd runs through AdManager.post and shows whatever appOpenAd holds at that point.
        AdManager.getInstance().post(this::presentAd);
    }
}
