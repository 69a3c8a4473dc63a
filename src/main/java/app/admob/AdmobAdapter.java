/*
 * Connects the ad framework's AdBase to the Google Mobile Ads SDK through a lazily created
 * singleton that is registered with the adapter hub. initAdmobCore does one-time setup (activity,
 * event subscription, parameters, ad unit registration), and initSdk then starts the SDK on a
 * background thread. The SDK's completion callback starts optional sub SDKs, refreshes unit ids
 * from remote config and shows the splash ad. Framework calls pick an ad object by type number and
 * placement index and forward show, close, load and readiness checks to it. Static report methods
 * let ad objects push status and revenue back to listeners, revenue trackers and the Pangle
 * tracker.
 */
package app.admob;

import android.app.Application;
import android.os.BaseBundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nf.ad.NFAdListener;
import com.nf.ad.base.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.AdAnalytics;
import com.nf.ad.data.AdInfo;
import com.nf.ad.data.AdParam;
import com.nf.admob.ad.AdBanner;
import com.nf.admob.ad.AdInterstitial;
import com.nf.admob.ad.AdNativeBanner;
import com.nf.admob.ad.AdReward;
import com.nf.admob.ad.AdRewardInt;
import com.nf.admob.ad.AdSplash;
import com.nf.event.NFEvent;
import com.nf.util.debug.NFDebug;

import manager.AdManager;

import events.AdPlatformType;
import events.EventListener;

import common.AdCallType;
import common.GooglePlayConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import pangle.PangleTracker;

import utils.ClockUtil;
import utils.GaidLoader;
import utils.StringUtils;

public class AdmobAdapter extends AdBase implements EventListener {
    /**
     * Created on the first getInstance call and kept from then on; every static helper reaches the
     * adapter through it.
     */
    private static AdmobAdapter instance;
    /**
     * Set from NFDebug.IsAdLog during the one-time setup in initAdmobCore.
     */
    private boolean logEnabled = false;
    /**
     * Flips to true on the first initSdk call, so the SDK start and the flat tracking run at most
     * once, even when callers are on several threads.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Guards the one-time setup in initAdmobCore; later calls skip it and go straight to the
     * optional SDK start step.
     */
    boolean activated = false;
    /**
     * Returned by shouldPreload for ads whose remote data does not turn preloading off; only
     * setListenerAndDebug changes it.
     */
    boolean debugMode = false;
    /**
     * Clock reading taken on the init thread just before MobileAds.initialize is called; it is 0
     * until then.
     */
    public static long initTime;


    /**
     * The first call builds the adapter, runs init, sets the log tag and registers the adapter
     * with the hub under "nf_ad"; later calls return that same object.
     */
    public static AdmobAdapter getInstance() {
        if (instance == null) {
            instance = new AdmobAdapter();
            instance.init();
            instance.mTagName = "nf_admob";
            AdManager.getAdapterHub().addAdapters("nf_ad", instance);
        }
        return instance;
    }

    public AdmobAdapter() {
        logVersionName("nf_admob", "com.nf.admob.BuildConfig");
    }

    /**
     * Each call pairs a config key with an ad class and a type number. These type numbers are the
     * adType values that getAdObj, pangleAdFormat and reportRevenue compare against, so 3 and 14
     * are both AdInterstitial, and 8 and 9 are both AdNativeBanner.
     */
    private void registerAdUnits() {
        creatorAd("lib_splash_unit_Id", AdSplash.class, 7, this);
        creatorAd("lib_b_unit_Id", AdBanner.class, 2, this);
        creatorAd("lib_b_top_unit_Id", AdBanner.class, 1, this);
        creatorAd("lib_cb_unit_Id", AdBanner.class, 16, this);
        creatorAd("lib_cb_top_unit_Id", AdBanner.class, 17, this);
        creatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8, this);
        creatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9, this);
        creatorAd("lib_int_unit_Id", AdInterstitial.class, 3, this);
        creatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14, this);
        creatorAd("lib_rv_unit_Id", AdReward.class, 4, this);
        creatorAd("lib_int_rv_unit_Id", AdRewardInt.class, 12, this);
    }

    /**
     * Calls initAdmobCore with initSdk true, so the one-time setup and the SDK start both happen.
     */
    public static void startSdk() {
        initAdmob(true);
    }

    /**
     * A remote preload value of 0 turns preloading off. Otherwise, including when there is no
     * remote data, the result is debugMode, so with debugMode false nothing is preloaded.
     */
    public boolean shouldPreload(AdInterface ad) {
        if (ad.getAdRemoteData() != null) {
            if (ad.getAdRemoteData().mPreload == 0) {
                return false;
            }
        }
        return debugMode;
    }

    /**
     * Passes debug false, so shouldPreload answers false for every ad.
     */
    public static void setListenerAndStart(NFAdListener l) {
        setListenerAndDebug(l, false);
    }

    /**
     * Sets debugMode before startSdk starts the SDK, so shouldPreload already sees the right
     * value.
     */
    public static void setListenerAndDebug(NFAdListener l, boolean debug) {
        AdmobAdapter.getInstance().setListener(l);
        AdmobAdapter.getInstance().debugMode = debug;
        startSdk();
    }

    /**
     * Creates the singleton if needed; with init false only the one-time setup runs and the SDK is
     * not started.
     */
    public static void initAdmob(boolean init) {
        getInstance().initAdmobCore(init);
    }

    /**
     * Starts the HyBid SDK by reflection, but only when lib_verve_app_token is set and an activity
     * exists. If the class or a method is missing, the exception is only logged and the completion
     * callback carries on.
     */
    private void initVerve() {
        String verveToken = mParaObject.getString("lib_verve_app_token");
        if (StringUtils.isEmpty(verveToken)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        try {
            Class<?> hyBid = Class.forName("net.pubnative.lite.sdk.HyBid");
            Method initialize = hyBid.getMethod("initialize", String.class, Application.class);
            initialize.invoke(null, verveToken, getActivity().getApplication());
            // setTestMode and setLocationTrackingEnabled each take a single boolean, so one
            // argument-type array serves both lookups.
            Class[] cArg = new Class[1];
            cArg[0] = boolean.class;
            Method setTestMode = hyBid.getMethod("setTestMode", cArg);
            // Test mode follows the app's debug flag, and location tracking is always switched
            // off.
            setTestMode.invoke(null, NFDebug.IsDebug());
            Method enableLocation = hyBid.getMethod("setLocationTrackingEnabled", cArg);
            enableLocation.invoke(null, false);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            NFDebug.LogW("nf_admob", "InitVerve :", e.getMessage());
        }
    }

    public static void reportRevenue(AdCallType adCallType, int adType, AdValue adValue, String adUnitId, String networkName, ResponseInfo responseInfo, String placeId) {
        // Only CALL_Revenue is handled; every other call type makes this method do nothing.
        if (adCallType == AdCallType.CALL_Revenue) {
            NFDebug.LogToast("nf_admob", NFDebug.LogAdType(adType), " Status=", NFDebug.LogCBStatus(adCallType), ", adUnitId=", adUnitId, ",networkName=", networkName);
            // Converts micros to currency units; for example, 2500 micros gives 0.0025.
            double revenue = adValue.getValueMicros() / 1000000.0;
            // Listeners get a pooled AdInfo that is handed back with ToRecycle right after
            // notifyRevenue returns.
            if (AdManager.getListenerHub() != null) {
                AdInfo adInfo = AdInfo.Create();
                adInfo.mType = adType;
                adInfo.mStatus = adCallType.getStatus();
                adInfo.mAdPlatform = "admob";
                adInfo.mNetWorkId = networkName;
                adInfo.mRevenue = revenue;
                AdManager.getListenerHub().notifyRevenue(adInfo);
                adInfo.ToRecycle();
            }
            getInstance().trackAdRevenue("AdMob", adType, adValue.getCurrencyCode(), "Micro_USD", revenue, adValue.getValueMicros(), adUnitId, networkName, placeId);
            // Reward types 4 and 12 and interstitial type 3 add the revenue times 1000 to the
            // revenue tracker, so 0.0025 becomes 2.5. Other types, including 14, add nothing
            // there.
            if (adType == 4 || adType == 12) {
                AdManager.getRevenueTracker().addRewardRevenue(revenue * 1000.0);
            } else if (adType == 3) {
                AdManager.getRevenueTracker().addInterstitialRevenue(revenue * 1000.0);
            }
            getInstance().trackPangleRevenue(adType, adValue, responseInfo, adUnitId);
        }
    }

    /**
     * Turns on the debug log of the AdLog singleton, found by class name through reflection; if
     * the class or method is absent, the error is only logged.
     */
    private void setMaticooDebug() {
        try {
            Class<?> adLogClass = Class.forName("com.beesads.admobsdk.utils.AdLog");
            Method getSingleton = adLogClass.getMethod("getSingleton");
            Object singleton = getSingleton.invoke(null);
            Method isDebug = adLogClass.getMethod("isDebug", boolean.class);
            isDebug.invoke(singleton, true);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                 IllegalAccessException e) {
            NFDebug.LogW("nf_admob", "SetMaticooGAMDebug :", e.getMessage());
        }
    }

    /**
     * The first call does the setup guarded by activated. Every call with initSdk true then
     * reaches initSdk, which itself proceeds only once.
     */
    protected void initAdmobCore(boolean initSdk) {
        if (!activated) {
            activated = true;

            // The activity is bound first, ahead of later steps such as initVerve and
            // openInspector that call getActivity.
            super.initActivity();
            // Subscribing here is what lets remoteConfig events reach onEventAction and refresh
            // the unit ids.
            AdManager.getEventHub().subscribe(AdPlatformType.AdmobMgr, this);
            AdAnalytics.SetPlatform("admob");
            setParaObject("Admob");
            logEnabled = NFDebug.IsAdLog();
            registerAdUnits();
        }

        if (initSdk) {
            if (NFDebug.IsDebug()) {
                GaidLoader.load();
            }

            if (NFDebug.IsDebug2(NFDebug.MediationDebug)) {
                setMaticooDebug();
            }
            initSdk();
        }

    }

    private void openInspector() {
        MobileAds.openAdInspector(getActivity(), new AdInspectorListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initSdk() {
        // getAndSet lets only the first caller through; every later call returns at once.
        if (initStarted.getAndSet(true)) {
            return;
        }
        // MobileAds.initialize is called from a new thread so the caller does not wait on it; the
        // completion callback below does the remaining steps.
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                // 初始化 Mobile Ads SDK
                AdAnalytics.AnaInit();
                initTime = ClockUtil.now();
                MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        NFDebug.LogD("nf_admob", "onInitializationComplete");
                        // Adapter statuses are listed only in debug builds; a null status logs an
                        // empty description and latency 0.
                        if (NFDebug.IsDebug()) {
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                String descript = "";
                                int latency = 0;
                                if (status != null) {
                                    descript = status.getDescription();
                                    latency = status.getLatency();
                                }
                                NFDebug.LogD("nf_admob", "Adapter name: ", adapterClass, ",Description: ", descript, ", Latency: ", NFDebug.LogStr(latency));
                            }
                        }

                        AdAnalytics.AnaInitSuccess();
                        // The callback runs verve first, then initSubSdK, which reloads unit ids
                        // from remote config before the base class work, and then shows the splash
                        // ad (type 7) at the configured place id.
                        initVerve();
                        // Init Sub Sdk
                        initSubSdK();

                        String splashPlaceId = AdManager.getConfig().getOtherString("lib_ad_splash_place_id");
                        showAd(7, splashPlaceId);
                    }
                });
            }
        };
        th.start();
        // Flat tracking starts on the calling thread right after the init thread is launched, not
        // after the SDK finishes. It runs only when both lib_flat_bundle and lib_flat_cid are
        // non-empty.
        if (mParaObject != null) {
            String bundleId = mParaObject.getString("lib_flat_bundle");
            String flatCid = mParaObject.getString("lib_flat_cid");
            NFDebug.LogD("nf_admob", "Init()=> flat_bundle:", bundleId, ",flat_cid:", flatCid);
            if (!StringUtils.isEmpty(bundleId) && !StringUtils.isEmpty(flatCid)) {
                new FlatTracker().track(bundleId, flatCid);
            }
        }
    }

    @Override
    protected void initSubSdK() {
        // Passing null makes updateUnitIds read its JSON from the remote config string.
        updateUnitIds(null);
        super.initSubSdK();
    }

    /**
     * Overwrites the unit id of placement index 1 for types 7, 2, 8, 3 and 4 from the matching
     * pam_ keys. Other types and placements keep their registered ids, and nothing changes when
     * parsing yields no object.
     */
    public void updateUnitIds(String jsonStr) {
        if (jsonStr == null)
            jsonStr = AdManager.getListenerHub().getRemoteString(GooglePlayConstants.remoteConfigKey);

        com.alibaba.fastjson2.JSONObject admobInfo = com.alibaba.fastjson2.JSON.parseObject(jsonStr);
        if (admobInfo != null) {
            AdInterface ad = getAdObj(7, 1);
            if (ad != null) {
                ad.setAdUnitId(admobInfo.getString("pam_splash_unit_Id"));
            }
            ad = getAdObj(2, 1);
            if (ad != null) {
                ad.setAdUnitId(admobInfo.getString("pam_b_unit_Id"));
            }
            ad = getAdObj(8, 1);
            if (ad != null) {
                ad.setAdUnitId(admobInfo.getString("pam_nb_unit_Id"));
            }
            ad = getAdObj(3, 1);
            if (ad != null) {
                ad.setAdUnitId(admobInfo.getString("pam_int_unit_Id"));
            }
            ad = getAdObj(4, 1);
            if (ad != null) {
                ad.setAdUnitId(admobInfo.getString("pam_rv_unit_Id"));
            }
        }
    }

    @Override
    public void onEventAction(NFEvent event) {
        // Reacts only to remoteConfig events whose first value is the remote config key; the
        // second value is the JSON passed on to updateUnitIds.
        if (event == null)
            return;
        if (event.mEventAction.equals("remoteConfig")) {
            String key = event.getString(0);
            if (key.equals(GooglePlayConstants.remoteConfigKey)) {
                updateUnitIds(event.getString(1));
            }
        }
    }

    @Override
    public boolean checkAD(int adType, String placeId) {
        // checkAD, showAd, closeAd and onLoadAD always use placement index 1 of the type, while
        // the config variants below take the index from the place id via getPlaceIdx.
        AdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            return ad.isReady(2, placeId);
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        return false;
    }

    @Override
    public void showAd(int adType, String placeId) {
        AdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            ad.showAd(placeId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " showAd obj is null");
        }
    }

    @Override
    public void closeAd(int adType) {
        AdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            ad.closeAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        }
    }

    @Override
    public void onLoadAD(int adType, String placeId) {
        AdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            ad.loadAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adType), " closeAd obj is null");
        }
    }

    @Override
    public boolean checkConfigAd(AdParam ap) {
        AdInterface ad = getAdObj(ap.mType, getPlaceIdx(ap.mCpPlaceId));
        if (ad != null) {
            return ad.isReady(2, ap.mCpPlaceId);
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(ap.mType), " check config ad obj is null");
        return false;
    }

    @Override
    public void showConfigAd(AdParam ap) {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(ap.mType), " show config ad placeId=", ap.mCpPlaceId);
        AdInterface ad = getAdObj(ap.mType, getPlaceIdx(ap.mCpPlaceId));
        if (ad != null) {
            ad.showAd(ap.mCpPlaceId);
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(ap.mType), " show config ad obj is null");
        }
    }

    @Override
    public void closeConfigAd(AdParam ap) {
        AdInterface ad = getAdObj(ap.mType, getPlaceIdx(ap.mCpPlaceId));
        if (ad != null) {
            ad.closeAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(ap.mType), " close config ad obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(AdParam ap) {
        // Unlike onLoadAD, which calls loadAd, this calls onInitLoad(true) on the ad object.
        AdInterface ad = getAdObj(ap.mType, getPlaceIdx(ap.mCpPlaceId));
        if (ad != null) {
            ad.onInitLoad(true);
        } else {
            NFDebug.LogD("nf_max", NFDebug.LogAdType(ap.mType), " init config ad obj is null");
        }
    }

    @Override
    public void showAdInspector() {
        // openInspector is posted through AdManager instead of being run directly from this call.
        AdManager.getInstance().post(this::openInspector);
    }

    /**
     * Sends an AdRevenue event to the adapter registered as nf_pangle_track. It returns without
     * sending when adValue is null or no such adapter exists.
     */
    protected void trackPangleRevenue(int adType, AdValue adValue, ResponseInfo responseInfo, String adUnitId) {
        PangleTracker pangle = (PangleTracker) AdManager.getAdapterHub().getAdapter("nf_pangle_track");
        if (adValue == null || pangle == null)
            return;
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        BaseBundle extras = responseInfo.getResponseExtras();
        JSONObject data = new JSONObject();
        // Source and mediation fields stay as empty strings when the response has no loaded
        // adapter info or no extras.
        String adSourceName = "";
        String adSourceId = "";
        String adSourceInstanceName = "";
        String adSourceInstanceId = "";

        // Here value stays in micros, unlike reportRevenue, which divides by one million.
        long unitValue = adValue.getValueMicros();
        String unitValueCurrencyCode = adValue.getCurrencyCode();
        int precisionType = adValue.getPrecisionType();

        String mediation_group_name = "";
        String mediation_ab_test_name = "";
        String mediation_ab_test_variant = "";
        if (loadedAdapterResponseInfo != null) {
            adSourceName = loadedAdapterResponseInfo.getAdSourceName();
            adSourceId = loadedAdapterResponseInfo.getAdSourceId();
            adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
            adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
        }
        if (extras != null) {
            mediation_group_name = extras.getString("mediation_group_name");
            mediation_ab_test_name = extras.getString("mediation_ab_test_name");
            mediation_ab_test_variant = extras.getString("mediation_ab_test_variant");
        }
        try {
            data.put("value", unitValue);
            data.put("currency_code", unitValueCurrencyCode);
            data.put("precision", precisionType);
            data.put("ad_unit_id", adUnitId);
            data.put("ad_source_name", adSourceName);
            data.put("ad_source_id", adSourceId);
            data.put("ad_source_instance_name", adSourceInstanceName);
            data.put("ad_source_instance_id", adSourceInstanceId);
            data.put("mediation_group_name", mediation_group_name);
            data.put("mediation_ab_test_name", mediation_ab_test_name);
            data.put("mediation_ab_test_variant", mediation_ab_test_variant);
            data.put("device_ad_mediation_platform", "admob_sdk");
            data.put("ad_format", pangleAdFormat(adType));
        } catch (JSONException ex) {
            NFDebug.LogE("nf_admob", ex);
        }
        pangle.trackEvent("AdRevenue", data);
    }

    /**
     * The ad format name of an ad type, as the revenue event names it.
     */
    private static String pangleAdFormat(int adType) {
        // Types 1, 2, 16 and 17, registered as banners, fall to the default, as does any unknown
        // type.
        switch (adType) {
            case 4: return "rewarded";
            case 12: return "rewarded_interstitial";
            case 3: case 14: return "interstitial";
            case 7: return "app_open";
            case 8: case 9: return "native";
            default: return "banner";
        }
    }

    /**
     * Same as reportAdStatusFull, but without the reward callback.
     */
    static public void reportAdStatus(AdCallType adCallType, int adType, String placeId, String ecpm) {
        reportAdStatusFull(adCallType, adType, placeId, ecpm, false);
    }

    static public void reportAdStatusFull(AdCallType adCallType, int adType, String placeId, String ecpm, boolean reward) {
        // Nothing is reported when no listener is set.
        if (getInstance().getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = adCallType.getStatus();
            adInfo.mPlaceId = placeId;
            if (ecpm != null) {
                adInfo.ecpm = ecpm;
            }
            // The reward callback fires before the status callback, and the pooled AdInfo goes
            // back to AdInfo.Recycle only after both.
            if (reward) {
                getInstance().getListener().onVideoAdReward(adInfo);
            }
            getInstance().getListener().onAdStatusListen(adInfo);
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(adInfo.mType), " status ", NFDebug.LogCBStatus(adCallType), " add listener=", NFDebug.LogStr(adInfo));
            AdInfo.Recycle(adInfo);
        }
    }
}
