/*
 * Creates one lazily built ad adapter, registers it with the shared ad registry under the
 * "nf_ba_ad" tag, and can start the third-party SDK. Both initialize overloads go through
 * getInstance() and then setup(), which copies the ad-log debug flag once, on the first call only.
 * Every call that passes true starts SDK init again, reading the app id from app config. Init
 * failures reach only the log: the listener logs them, and initSdk catches and logs any exception
 * it sees.
 */
package app.baidu.ad;

import cc.galvizo.android.proxy.api.GalviZoConfig;

import com.nf.ad.base.AdBase;
import com.nf.util.debug.NFDebug;

import core.AdManager;

public class BaiduAdManager extends AdBase {


    public static void initialize() {
        initialize(true);
    }

    public static void initialize(boolean isInitSDK) {
        getInstance().setup(isInitSDK);
    }


    /**
     * The instance gets init() and its tag before it is registered, so the registry never holds a
     * half-built adapter.
     */
    protected static BaiduAdManager getInstance() {
        if (instance == null) {
            instance = new BaiduAdManager();
            instance.init();
            instance.mTagName = "nf_ba_ad";
            AdManager.getAdRegistry().addAdapters("nf_ba_ad", instance);
        }
        return instance;
    }

    private static BaiduAdManager instance;
    /**
     * Guards the one-time part of setup; it is never reset, so the debug flag is read only once
     * per instance.
     */
    boolean initialized = false ;
    public BaiduAdManager() {
        logVersionName("nf_ba_ad","com.nf.bd.ad.BuildConfig");
    }

    private void onFirstSetup() {
        // init any need
    }

    protected void setup(boolean isInitSDK) {
        if (!initialized) {
            initialized = true ;
            mIsDebug = NFDebug.IsAdLog();
            onFirstSetup();//first only
        }
        // This step is outside the guard, so initialize(true) called twice builds and inits the
        // SDK config twice.
        if (isInitSDK) {
            initSdk();
        }
    }


    @Override
    protected void initSdk() {
        try {
            // The app id comes from the "bd_ad_appsid" config entry, and the config is built
            // against the current activity.
            String appid = AdManager.getAppConfig().getOtherString("bd_ad_appsid");
            new GalviZoConfig.Builder()
                    .setGalviZoInitListener(new GalviZoConfig.InitListener() {
                        @Override
                        public void fail(int code, String msg) {
                            NFDebug.LogD("nf_ba_ad","initSdk fail code = ", NFDebug.LogStr(code),", msg = ", msg);
                        }

                        @Override
                        public void success() {
                            NFDebug.LogD("nf_ba_ad","initSdk success");
                        }
                    })
                    .build(getActivity(), appid)
                    .init();
        } catch (Exception ex) {
            NFDebug.LogE("nf_ba_ad",ex);
        }
    }


}
