/*
 * Shows an AdMob banner inside one of two layout slots of the host activity, picked by mType: 1
 * and 17 use the top layout, 2 and 16 the bottom one, and 16 and 17 request a collapsible banner.
 * initAd must run first, because it finds the slots, builds the AdView (which starts the first
 * load), then sizes and hides the slot. showAd(String) marks the banner as wanted and attaches it
 * right away if it is ready, or else the load listener attaches it once a load succeeds. closeAd
 * detaches it and collapses the slot, and load failures go back to the base class through
 * tryLoadAd.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import app.ids.ViewIds;

import common.AdCallType;

import manager.AdManager;

import app.admob.AdmobAdapter;

import utils.DensityUtil;

/**
 * AdMob 横幅广告管理类
 * 负责管理横幅广告的加载、显示、隐藏和生命周期
 * 支持可折叠横幅广告
 */
public class AdBanner extends AdInterface {
    
    /**
     * 获取广告视图大小
     * @return 广告视图大小
     */
    private AdSize getBannerSize() {
        // Always the standard 50 dp banner size, which initAd converts into the slot heights.
        return AdSize.BANNER;
    }
    
    /**
     * 隐藏横幅广告
     */
    private void hideBanner() {
        // Does nothing until initAd has found both containers and built the view. Setting the
        // parent's height to 0 as well as GONE frees the slot's space.
        if (adView == null || bannerParent == null || bannerContainer == null) return;
        bannerContainer.removeView(adView);
        bannerParent.getLayoutParams().height = 0;
        bannerParent.setVisibility(View.GONE);
    }
    
    /**
     * 显示横幅广告
     */
    private void showBanner() {
        if (bannerParent == null || bannerContainer == null || adView == null) return;
        // containerHeight is the ad height in pixels plus 4, set in initAd, e.g. 104 for a 100 px
        // banner.
        bannerParent.getLayoutParams().height = containerHeight;
        bannerParent.setVisibility(View.VISIBLE);
        // Removing before adding lets this run again while the view is still attached, because
        // ViewGroup.addView rejects a child that already has a parent.
        bannerContainer.removeView(adView);
        bannerContainer.addView(adView);
    }
    
    /**
     * 更新网络名称
     */
    private void updateNetworkName() {
        // Uses adView without a null check, so it runs only from the listener while the view
        // exists. It prefers the source name of the adapter that served the ad and falls back to
        // the mediation adapter class name; with no response info, mNetworkName keeps its earlier
        // value.
        ResponseInfo info = adView.getResponseInfo();
        if (info != null) {
            AdapterResponseInfo netAdapter = info.getLoadedAdapterResponseInfo();
            if (netAdapter != null) {
                mNetworkName = netAdapter.getAdSourceName();
            } else {
                mNetworkName = info.getMediationAdapterClassName();
            }
        }
    }
    
    /**
     * 创建广告视图
     */
    private void createAdView() {
        // Called only from initAd once a container is found. The listener below reads mType,
        // mNetworkName and mAdStatus when each callback fires, not when it is created.
        adView = new AdView(mActivity);
        adView.setAdUnitId(getAdUnitId());
        
        adSize = getBannerSize();
        adView.setAdSize(adSize);
        
        // 设置广告监听器
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }
            
            @Override
            public void onAdClosed() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClosed");
                onAdSdkClose(mNetworkName);
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                updateNetworkName();
                String errCode = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoadFailed: ", mNetworkName, 
                         " ,code :", errCode, ",message:", adError.getMessage());
                onAdSdkLoadFailed(errCode, adError.getMessage());
                // Passes control to the base class's tryLoadAd(0L) so that loading goes on after a
                // failure with the same AdView.
                tryLoadAd(0L);
            }
            
            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression: ", mNetworkName);
                // The impression carries 0.0, and the money value arrives separately through
                // paidEventListener.
                onAdSdkImpression(mNetworkName, 0.0);
            }
            
            @Override
            public void onAdLoaded() {
                updateNetworkName();
                // Refreshed on every load because it belongs to the loaded ad; here it only shapes
                // the log line.
                collapsible = adView.isCollapsible();
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded: ", mNetworkName, 
                         collapsible ? " " : " not collapsible.");
                onAdSdkLoaded(mNetworkName);
                AdmobAdapter.reportAdStatus(AdCallType.CALL_AD_LOADED, mType, mPlaceId, "");
                
                // Ad_Ready means showAd(String) asked for the banner before it was loaded, so the
                // pending show runs now. After closeAd the status is Ad_Close, so a reload is not
                // shown.
                if (mAdStatus == AdsStatus.Ad_Ready) {
                    showAd();
                }
                // The listener is attached again after each load and reads the field built at the
                // end of initAd.
                adView.setOnPaidEventListener(paidEventListener);
            }
            
            @Override
            public void onAdOpened() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), mNetworkName, "  onAdOpened");
            }
        });
        loadAd();
    }
    
    /**
     * 关闭广告
     * 隐藏横幅广告
     */
    @Override
    public void closeAd() {
        // Only a banner on screen is hidden and reported closed, but the status always ends as
        // Ad_Close, which also cancels a show still waiting for onAdLoaded.
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show to closeAd!");
            onAdClose();
            AdManager.getInstance().post(this::hideBanner);
            AdmobAdapter.reportAdStatus(AdCallType.CALL_CLOSE, mType, mPlaceId, "");
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is closeAd!");
        mAdStatus = AdsStatus.Ad_Close;
    }
    
    /**
     * 初始化广告
     * 设置广告视图、监听器等
     */
    @Override
    public void initAd() {
        // The flag is set before the activity check and cleared if there is no activity, so a
        // later call can retry, while a call after a successful init returns at once.
        if(mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " init");
        
        // 设置广告容器
        if(mType == 1 ||
           mType == 17){
            // Types 1 and 17 use one layout as both parent and container, while 2 and 16 have an
            // outer parent and an inner container. Any other type leaves both null, so no AdView
            // is made and the later methods return early.
            bannerParent = bannerContainer = mActivity.findViewById(ViewIds.topBannerLayout);
        } else if(mType == 2 ||
                  mType == 16){
            bannerParent = mActivity.findViewById(ViewIds.bottomBannerLayout);
            bannerContainer = mActivity.findViewById(ViewIds.bottomBannerContainer);
        }
        
        // 创建广告视图
        if (bannerParent != null) {
            // The parent is made visible while the view is created and hidden again below, so the
            // ad stays out of sight until showBanner restores containerHeight.
            bannerParent.setVisibility(View.VISIBLE);
            createAdView();
            // Example: 50 dp at a density of 2 gives 100 px, so the inner container gets 100 and
            // containerHeight becomes 104. For types 1 and 17, parent and container are the same
            // view, so the adHeightPx set last is the height that stays, while GONE still hides
            // it.
            int adHeight = adSize.getHeight();
            int adHeightPx = DensityUtil.dpToPx(mActivity.getApplicationContext(), adHeight);
            containerHeight = adHeightPx + 4;
            bannerParent.getLayoutParams().height = 0;
            bannerContainer.getLayoutParams().height = adHeightPx;
            bannerParent.setVisibility(View.GONE);
        }
        
        // 设置付费事件监听器
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent");
                // Revenue is skipped once onDestroy has cleared adView, or when the view has no
                // response info to report.
                if(adView == null || adView.getResponseInfo() == null) return;
                // Micros become currency units, e.g. 1,250,000 micros give 1.25.
                double value = adValue.getValueMicros() / (1000 * 1000.0);
                onAdSdkRevenue(mNetworkName, value);
                AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType,
                        adValue, adView.getAdUnitId(),
                        mNetworkName, adView.getResponseInfo(),
                        mPlaceId);
            }
        };
    }
    
    /**
     * 检查广告是否准备好
     * @param type 广告类型
     * @param name 广告位置名称
     * @return 是否准备好
     */
    @Override
    public boolean isReady(int type, String name) {
        // Ready needs an AdView, which exists only when initAd found a container, plus the base
        // class flag mIsLoaded.
        onInitLoad();
        if (adView != null) {
            return mIsLoaded;
        }
        return false;
    }
    
    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " start loadAd!");
        // Does nothing before createAdView or after onDestroy, since adView is null then.
        if (adView != null) {
            onLoad();
            onLoadBefore();
            // Types 16 and 17 add the collapsible extra to the request, "bottom" for 16 and "top"
            // for 17, and return before the plain request below.
            if (mType == 16 || mType == 17) {
                Bundle extras = new Bundle();
                extras.putString("collapsible", mType == 16 ? "bottom" : "top");
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(request);
                return;
            } 
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    
    /**
     * 组件销毁时调用
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Once adView is null, loadAd, isReady, showBanner, hideBanner and paid-event handling
            // all stop at their null checks.
            adView = null;
        }
    }
    
    /**
     * 组件暂停时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
    
    /**
     * 组件恢复时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    
    /**
     * 显示广告（带位置参数）
     * @param name 广告位置名称
     */
    @Override
    public void showAd(String name) {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd!", NFDebug.LogStr(mIsLoaded));
        // The status is set before the readiness check so that onAdLoaded shows the banner later
        // if it is not loaded yet. name must not be null, and an empty name keeps the previous
        // mPlaceId.
        mAdStatus = AdsStatus.Ad_Ready;
        if(!name.isEmpty()) mPlaceId = name;
        onAdShow();
        if (isReady()) {
            showAd();
        }
    }
    
    /**
     * 显示广告（内部方法）
     */
    @Override
    protected void showAd() {
        // Reached from showAd(String) or from onAdLoaded. The status becomes Ad_Show at once,
        // while attaching the view is posted through AdManager.
        onAdShowReady();
        mAdStatus = AdsStatus.Ad_Show;
        AdManager.getInstance().post(this::showBanner);
        AdmobAdapter.reportAdStatus(AdCallType.CALL_AD_SHOW, mType, mPlaceId, "");
    }
    
    private AdView adView;
    OnPaidEventListener paidEventListener;
    AdSize adSize;
    ViewGroup bannerParent;
    ViewGroup bannerContainer;
    boolean collapsible;
    /**
     * Pixel height of the slot when shown; it is 0 until initAd sets it.
     */
    int containerHeight;
    /**
     * 构造函数
     * @param activity Activity实例
     * @param unit 广告参数
     * @param type 广告类型
     */
    public AdBanner(Activity activity, NFAdParamUnit unit, int type) {
        super(activity, unit, type);
    }
}
