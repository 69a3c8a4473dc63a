/*
 * Loads one Google Mobile Ads native ad and shows it in containers found in the hosting activity,
 * with the pair of containers chosen by the type number. initAd finds and sizes the containers,
 * builds the listeners and starts the first load. When an ad arrives, the load listener keeps it
 * in nativeAd, destroys the ad it replaces, and calls showAd again if a show is pending or the ad
 * is already on screen. showAd posts showNativeAd through AdManager, which fills the inflated
 * NativeAdView, swaps it into the ad container and asks for the next load. closeAd hides the outer
 * container and reports the close.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.util.debug.NFDebug;

import common.AdCallType;

import manager.AdManager;

import java.util.Objects;

import app.admob.AdmobAdapter;
import app.admob.AdBannerIds;
import app.admob.AdLayoutIds;
import app.admob.AdIconIds;
import app.ids.ViewIds;
import utils.DensityUtil;
import utils.GaidLoader;

public class AdNativeBanner extends AdInterface {

    /**
     * The ad currently held; each successful load destroys the previous one before replacing it,
     * and onDestroy clears it. The two-argument isReady is true exactly while this is non-null.
     */
    private NativeAd nativeAd;
    /**
     * Inflated once in createListeners and reused for every ad. If inflation fails it stays null,
     * and showNativeAd then only changes container visibility.
     */
    NativeAdView nativeAdView;
    /**
     * The view that is shown and hidden; adContainer receives the ad view, and for type 9 both
     * refer to the same view. While this is null, loadAd sends no request.
     */
    ViewGroup outerContainer;
    ViewGroup adContainer;
    AdListener adListener;
    OnPaidEventListener paidEventListener;
    NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

    public AdNativeBanner(Activity activity, NFAdParamUnit adParamUnit, int type) {
        super(activity, adParamUnit, type);
    }

    /**
     * Builds a new AdLoader on every call from the listeners made in createListeners, so it
     * depends on initAd having called createListeners before its first loadAd. Any exception is
     * logged and swallowed, so nothing here retries a request that throws.
     */
    private void requestAd() {
        try {
            onLoad();
            onLoadBefore();
            AdLoader.Builder builder = new AdLoader.Builder(mActivity, getAdUnitId());
            builder.forNativeAd(nativeAdLoadedListener);
            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", e);
        }
    }

    /**
     * Posted from closeAd; the null check covers an init that found no container.
     */
    private void hideContainer() {
        if (outerContainer != null) {
            outerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the task posted by showAd, which has already checked that both containers are
     * non-null. Removing all views first detaches the reused nativeAdView from its earlier show,
     * since adding a view that still has a parent throws. tryLoadAd then gets 30000 as its
     * argument, where the close and load-failure paths pass 0.
     */
    private void showNativeAd() {
        if (nativeAdView != null) {
            populateAdView(nativeAd, nativeAdView);
            adContainer.removeAllViews();
            adContainer.addView(nativeAdView);
        }
        outerContainer.setVisibility(View.VISIBLE);
        tryLoadAd(30000L);
    }

    /**
     * Registers the asset views by the AdBannerIds ids and then fills them from the ad; the
     * parameter hides the field of the same name. The headline, call-to-action and icon views must
     * be in the layout, because requireNonNull throws if they are missing; the body view is
     * optional.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        if (adView == null) {
            return;
        }
        adView.setHeadlineView(adView.findViewById(AdBannerIds.headlineViewId));
        adView.setBodyView(adView.findViewById(AdBannerIds.bodyViewId));
        adView.setCallToActionView(adView.findViewById(AdBannerIds.callToActionViewId));
        adView.setIconView(adView.findViewById(AdBannerIds.iconViewId));
        View headlineView = adView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        ((TextView) headlineView).setText(nativeAd.getHeadline());
        // A missing body text leaves the body view INVISIBLE, so it keeps its space, while a
        // missing icon below is set GONE and gives up its space.
        if (nativeAd.getBody() == null && adView.getBodyView() != null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else if (adView.getBodyView() != null) {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Attaches the ad only after its asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Prefers the ad source name of the adapter that served the ad and falls back to the mediation
     * adapter class name. With no response info, mNetworkName keeps its previous value.
     */
    private void updateBannerNetworkName(NativeAd nativeAd) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        if (responseInfo != null) {
            AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (adapterResponseInfo != null) {
                mNetworkName = adapterResponseInfo.getAdSourceName();
            } else {
                mNetworkName = responseInfo.getMediationAdapterClassName();
            }
        }
    }

    private void createListeners() {
        // Converts micros to whole currency units, so 1,500 micros becomes 0.0015. It reads the
        // field at event time, so it reports against whichever ad was loaded last, and it reports
        // nothing once onDestroy has cleared that ad.
        paidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                if (nativeAd != null && nativeAd.getResponseInfo() != null) {
                    double revenue = adValue.getValueMicros() / 1_000_000.0;
                    onAdSdkRevenue(mNetworkName, revenue);
                    AdmobAdapter.reportRevenue(AdCallType.CALL_Revenue, mType, adValue, getAdUnitId(), mNetworkName, nativeAd.getResponseInfo(), mPlaceId);
                }
            }
        };
        try {
            // Inflated with no parent; the cast expects the layout root to be a NativeAdView, and
            // a failure of either step is logged and leaves nativeAdView null.
            nativeAdView = (NativeAdView) mActivity.getLayoutInflater().inflate(AdIconIds.nativeAdViewLayout, null);
        } catch (Exception e) {
            NFDebug.LogE("nf_admob", e);
        }
        // The load is reported through onAdSdkLoaded before the activity check, so an ad that is
        // then discarded still counts as loaded.
        nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                updateBannerNetworkName(nativeAd);
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onNativeAdLoaded: ", mNetworkName, " ad loaded successfully");
                onAdSdkLoaded(mNetworkName);
                if (mActivity.isDestroyed() || mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
                    // The activity can no longer show the ad, so it is discarded.
                    nativeAd.destroy();
                } else {
                    // The qualified this is needed because the parameter hides the field; the old
                    // ad is destroyed before its reference is overwritten.
                    if (AdNativeBanner.this.nativeAd != null) {
                        AdNativeBanner.this.nativeAd.destroy();
                    }
                    AdNativeBanner.this.nativeAd = nativeAd;
                    AdNativeBanner.this.nativeAd.setOnPaidEventListener(paidEventListener);
                    AdmobAdapter.reportAdStatus(AdCallType.CALL_AD_LOADED, mType, mPlaceId, "");
                    //广告加载后需要展示广告
                    if (mAdStatus == AdsStatus.Ad_Ready || mAdStatus == AdsStatus.Ad_Show) {
                        // Only shows if a show was already requested (Ad_Ready) or the ad is on
                        // screen (Ad_Show). The empty place id keeps the current mPlaceId.
                        showAd("");
                    }
                }
            }
        };
        // Both a close and a load failure call tryLoadAd(0). onAdLoaded here only logs; the loaded
        // ad itself is handled by nativeAdLoadedListener.
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClicked: ", mNetworkName);
                onAdSdkClick(mNetworkName);
            }

            @Override
            public void onAdClosed() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdClosed: ", mNetworkName);
                //关闭了要预加载下一个
                tryLoadAd(0);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String code = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoadFailed: ", mNetworkName, " failed, code :", code,", msg : ", adError.getMessage());
                onAdSdkLoadFailed(code, adError.getMessage());
                tryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression: ", mNetworkName);
                onAdSdkImpression(mNetworkName, 0);
            }

            @Override
            public void onAdLoaded() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded：", mNetworkName);
            }

            @Override
            public void onAdOpened() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdOpened");
            }
        };
    }

    /**
     * Close hooks, hiding and reporting run only when the ad is on screen. The status becomes
     * Ad_Close in every case, which also cancels a pending show, because the load listener shows
     * again only from Ad_Ready or Ad_Show.
     */
    @Override
    public void closeAd() {
        if (mAdStatus == AdsStatus.Ad_Show) {
            onAdClose();
            AdManager.getInstance().post(this::hideContainer);
            AdmobAdapter.reportAdStatus(AdCallType.CALL_CLOSE, mType, mPlaceId, "");
        }
        mAdStatus = AdsStatus.Ad_Close;
    }

    /**
     * mIsInit is set first and reset if there is no activity, so a later call can try again. Types
     * other than 8 and 9 leave outerContainer null, so their loadAd requests nothing.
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
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " init");

        if (mType == 8) {
            outerContainer = mActivity.findViewById(ViewIds.outerContainerId);
            adContainer = mActivity.findViewById(ViewIds.adContainerId);
        } else if (mType == 9){
            outerContainer = mActivity.findViewById(ViewIds.nativeTopContainerId);
            adContainer = outerContainer;
        }
        // The container starts hidden and is shown only by showNativeAd. For example, a
        // nativeBannerHeight dimension of 50 gives the outer container 52 dp and the ad container
        // 50 dp, both converted to pixels.
        if (outerContainer != null) {
            outerContainer.setVisibility(View.GONE);
            //设置高度，外层比广告多2个dp
            ViewGroup.MarginLayoutParams outerLayoutParam = (ViewGroup.MarginLayoutParams) outerContainer.getLayoutParams();
            // Example: if the dimension for nativeBannerHeight is 50, the outer container gets 52 dp and
            // the ad container 50 dp, converted to pixels.
            outerLayoutParam.height = DensityUtil.dpToPx(mActivity, GaidLoader.getDimension(AdLayoutIds.nativeBannerHeight) + 2);
            ViewGroup.MarginLayoutParams adLayoutParam = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            adLayoutParam.height = DensityUtil.dpToPx(mActivity, GaidLoader.getDimension(AdLayoutIds.nativeBannerHeight));
        }
        // The listeners must exist before loadAd, because requestAd passes them to the AdLoader
        // builder.
        createListeners();
        loadAd();
    }

    /**
     * Both arguments are ignored; onInitLoad runs on every check before the held ad is tested.
     */
    @Override
    public boolean isReady(int type, String placeId) {
        onInitLoad();
        return nativeAd != null;
    }

    @Override
    public void loadAd() {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " start loadAd!");
        if (outerContainer != null) {
            requestAd();
        }
    }

    /**
     * Clearing the reference makes isReady false afterwards; the listeners and the inflated view
     * are kept.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Ad_Ready is set before the ready check, so an ad that loads later and sees Ad_Ready calls
     * back into showAd("").
     */
    @Override
    public void showAd(String placeId) {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd!" + mIsLoaded);
        mAdStatus = AdsStatus.Ad_Ready;
        // An empty id keeps the previous placement id. A null id throws here.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        onAdShow();
        // When ready, the status becomes Ad_Show and the show is reported even if the containers
        // are missing and nothing is posted. When not ready, the adapter switches to the next
        // scene.
        if (isReady()) {
            mAdStatus = AdsStatus.Ad_Show;
            if (mActivity != null && outerContainer != null && adContainer != null) {
                onAdShowReady();
                AdManager.getInstance().post(this::showNativeAd);
            }
            AdmobAdapter.reportAdStatus(AdCallType.CALL_AD_SHOW, mType, mPlaceId, "");
        } else {
            // 当前广告对象未准备好，需要切换到下一个场景.
            AdmobAdapter.getInstance().changeScene(this);
        }
    }

}
