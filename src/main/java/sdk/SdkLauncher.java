package sdk;

import android.app.Activity;

import com.alranix.service.AdsBroadcastService;
import com.alranix.service.StatisticService;
import com.nf.google.GooglePlayCoreMgr;
import com.nf.service.JavaToJsService;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.admob.AdmobAdapter;
import firebase.FirebaseHelper;
import manager.AdManager;

/**
 * Starts the SDK adapters and services on the game activity.
 */
public class SdkLauncher {
    private static final SdkLauncher instance = new SdkLauncher();
    private static final String ConfigAsset = "nf_config.json";

    public static SdkLauncher getInstance() {
        return instance;
    }

    /**
     * The config is read first, since the ad units take their settings from it; withAds starts
     * the ad SDK, whose results AdsBroadcastService hands to the game.
     */
    public void init(Activity activity, boolean withAds) {
        Cocos2dxActivity game = (Cocos2dxActivity) activity;
        AdManager.getConfig().onCreate(activity, ConfigAsset);
        AdManager.getConfig().findConfigErrorLog();
        JavaToJsService.getInstance().Init(game);
        StatisticService.getInstance().Init(activity);
        FirebaseHelper.getInstance();
        GooglePlayCoreMgr.getInstance();
        if (withAds) {
            AdsBroadcastService.getInstance().initWithActivity(game);
            AdmobAdapter.setListenerAndStart(AdsBroadcastService.getInstance());
        }
    }
}
