/*
 * Connects the game's native code and the Android side. The static native methods are entry points
 * implemented in native code, and the Java helpers forward ad-reward and background-state events
 * either to those natives or to JavaToJsService. init stores the activity and subscribes this
 * instance to the ad event hub. After that, onEventAction receives events and passes the
 * SimulateBackgroundAction payload to setSimulateBackgroundAction. Native calls are posted to the
 * activity's GL thread.
 */
package com.nf.service;

import android.content.Context;

import app.res.IdConstants;

import com.nf.ad.data.AdInfo;
import com.nf.base.GameActivityBase;
import com.nf.event.NFEvent;

import events.EventListener;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.GaidLoader;

import manager.AdManager;
import events.AdPlatformType;

/**
 * Routes ad and background events either to the native functions below or to JS through
 * JavaToJsService. The route depends on GaidLoader.isEnabled(IdConstants.gameNativeBridge).
 */
public class PushJniService implements EventListener {

    /**
     * Activity whose GL thread runs the native calls; it is null until init, and in that case the
     * native route silently does nothing.
     */
    private GameActivityBase _Cocos2dxActivityBase;

    //push数据标识
    public static final int PUSH_DATA_URL = 1;

    /**
     * Copies type, place id and status out of info on the calling thread, so the GL-thread task
     * uses those values. On the native route a null activity drops the reward without any log, and
     * exceptions from the native call are only printed. On the JS route the whole AdInfo is passed
     * on.
     */
    public static void OnVideoAdRewardTest(Cocos2dxActivity appActivity, AdInfo info)
    {
        if (GaidLoader.isEnabled(IdConstants.gameNativeBridge)) {
            if (appActivity != null) {
                final int adType = info.mType;
                final String placeId = info.mPlaceId;
                final int status = info.mStatus;
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushJniService.onVideoAdReward(adType, status, placeId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            JavaToJsService.getInstance().OnVideoAdReward(info);
        }
    }

    public void init(GameActivityBase activity)
    {
        this._Cocos2dxActivityBase = activity;
        // Registers under the CocosActivity platform type; events reach onEventAction only after
        // this call.
        AdManager.getEventHub().subscribe(AdPlatformType.CocosActivity, this);
    }

    protected void setSimulateBackgroundAction(final String pauseStatus) {
        if (GaidLoader.isEnabled(IdConstants.gameNativeBridge)) {
            if(this._Cocos2dxActivityBase != null) {
                this._Cocos2dxActivityBase.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // pauseStatus must be decimal integer text; anything else makes parseInt
                        // throw NumberFormatException inside the GL-thread task.
                        PushJniService.SimulateBackgroundAction(Integer.parseInt(pauseStatus));
                    }
                });
            }
        } else {
            JavaToJsService.getInstance().simulateBackgroundAction(pauseStatus);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // Jni Function
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    public static native void initServiceEnd();

    /**
     * Each native method here needs the native library that registers it to be loaded first;
     * calling one before that throws UnsatisfiedLinkError.
     */
    public static native void setTest(int test);

    public static native void updateNavicat(String userLeave, int type);

    public static native void getGoods(String productIds);

    public static native void OnAdStatusListen(int adType, int status, String placeId);

    public static native void onVideoAdReward(int adType, int status, String placeId);

    public static native void enterForeground();

    public static native void playVideoEnd();

    public static native void pushScoreByGPSocre(int score, int type);

    public static native void paySuccess(String skuId);

    public static native void payFail();

    public static native void payCancel();

    public static native void shareSuccess();

    public static native void shareFail();

    public static native int getSwitchById(int switchId);

    public static native void sendPushData(String data);

    public static native void pushDataByType(int type, String data);

    public static native void pushFirebaseRemoteConfig(String data);

    /**
     * 获取 UMeng版本
     * @return
     */
    public static native int getUMengVersion();

    /**
     * 返回http数据
     * @param data
     */
    public static native void httpResponseMsg(String data);

    public static native String getPropertyByKey(String key);

    public static native void onConfigurationChanged();

    /**
     * Receives the status that setSimulateBackgroundAction parsed from its string argument.
     */
    public static native void SimulateBackgroundAction(int status);

    /**
     * 登录成功
     * @param type
     */
    public static native void loginSuccess(int type);
    
    /**
     * 登录失败
     * @param type
     */
    public static native void loginFail(int type);

    public static native String signData(final Context context);

    public static native void playAds(int adType);

    public static native void appActivityOnCreate();

    public static native void checkOrderDetailStatus(int status, String skuInfo);

    public static native void onReward(int rewardType);

    public static native void gameRequestCallback(int type);

    public static native void downloadFinished(int downloadSuccess);

    public static native void requestPermissionsResult(int reqcode);

    public static native void sendSkuDetails(String skuList);

    public static native void sendWakeReward();

    public static native void resumeSound();

    public static native void setSound(boolean music, boolean effect);

    public static native void sendFacebookId(String fbId);

    public static native void sendFbFriendsData(String json);

    public static native void sendFacebookUserData(String json);

    /**
     * Only the SimulateBackgroundAction event is handled, with its string payload used as the
     * pause status; other actions are ignored. A non-null event whose mEventAction is null makes
     * the string switch throw NullPointerException.
     */
    @Override
    public void onEventAction(NFEvent nfEvent) {
        if (nfEvent != null)
        {
            String eventAction = nfEvent.mEventAction;
            switch (eventAction) {
                case "SimulateBackgroundAction":
                    setSimulateBackgroundAction(nfEvent.getString());
                    break;
                default:
                    break;
            }
        }

    }
}
