/*
 * Every shadowed native call, from any thread, is turned into a text line of its name and
 * arguments, added to one shared list and printed, so the order in which the game was called can
 * be checked afterwards.
 */
package com.nf.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native code behind PushJniService (a Robolectric shadow, named in
 * robolectric.properties): each call is printed with its arguments and kept in calls, so a run
 * and a test can read what the game was told. Natives that answer give 0 or "".
 */
@Implements(PushJniService.class)
public class ShadowPushJniService {
    /**
     * Static and never emptied in this class, so entries from every earlier run in the same JVM
     * stay in it. Adds lock on the list itself, so a reader should hold that same lock while
     * iterating.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void told(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? ", " : "").append(args[i]);
        }
        // Arguments are joined with ", " in the order given, so setTest(3) is recorded as
        // "setTest(3)" and a null argument appears as "null".
        String call = sb.append(')').toString();
        synchronized (calls) {
            calls.add(call);
        }
        System.out.println("[game native] " + call);
    }

    @Implementation
    protected static void initServiceEnd() {
        told("initServiceEnd");
    }

    @Implementation
    protected static void setTest(int test) {
        told("setTest", test);
    }

    @Implementation
    protected static void updateNavicat(String userLeave, int type) {
        told("updateNavicat", userLeave, type);
    }

    @Implementation
    protected static void getGoods(String productIds) {
        told("getGoods", productIds);
    }

    @Implementation
    protected static void OnAdStatusListen(int adType, int status, String placeId) {
        told("OnAdStatusListen", adType, status, placeId);
    }

    @Implementation
    protected static void onVideoAdReward(int adType, int status, String placeId) {
        told("onVideoAdReward", adType, status, placeId);
    }

    @Implementation
    protected static void enterForeground() {
        told("enterForeground");
    }

    @Implementation
    protected static void playVideoEnd() {
        told("playVideoEnd");
    }

    @Implementation
    protected static void pushScoreByGPSocre(int score, int type) {
        told("pushScoreByGPSocre", score, type);
    }

    @Implementation
    protected static void paySuccess(String skuId) {
        told("paySuccess", skuId);
    }

    @Implementation
    protected static void payFail() {
        told("payFail");
    }

    @Implementation
    protected static void payCancel() {
        told("payCancel");
    }

    @Implementation
    protected static void shareSuccess() {
        told("shareSuccess");
    }

    @Implementation
    protected static void shareFail() {
        told("shareFail");
    }

    @Implementation
    protected static int getSwitchById(int switchId) {
        told("getSwitchById", switchId);
        return 0;
    }

    @Implementation
    protected static void sendPushData(String data) {
        told("sendPushData", data);
    }

    @Implementation
    protected static void pushDataByType(int type, String data) {
        told("pushDataByType", type, data);
    }

    @Implementation
    protected static void pushFirebaseRemoteConfig(String data) {
        told("pushFirebaseRemoteConfig", data);
    }

    @Implementation
    protected static int getUMengVersion() {
        told("getUMengVersion");
        return 0;
    }

    @Implementation
    protected static void httpResponseMsg(String data) {
        told("httpResponseMsg", data);
    }

    @Implementation
    protected static String getPropertyByKey(String key) {
        told("getPropertyByKey", key);
        return "";
    }

    @Implementation
    protected static void onConfigurationChanged() {
        told("onConfigurationChanged");
    }

    @Implementation
    protected static void SimulateBackgroundAction(int status) {
        told("SimulateBackgroundAction", status);
    }

    @Implementation
    protected static void loginSuccess(int type) {
        told("loginSuccess", type);
    }

    @Implementation
    protected static void loginFail(int type) {
        told("loginFail", type);
    }

    @Implementation
    protected static String signData(Context context) {
        told("signData", context.getPackageName());
        return "";
    }

    @Implementation
    protected static void playAds(int adType) {
        told("playAds", adType);
    }

    @Implementation
    protected static void appActivityOnCreate() {
        told("appActivityOnCreate");
    }

    @Implementation
    protected static void checkOrderDetailStatus(int status, String skuInfo) {
        told("checkOrderDetailStatus", status, skuInfo);
    }

    @Implementation
    protected static void onReward(int rewardType) {
        told("onReward", rewardType);
    }

    @Implementation
    protected static void gameRequestCallback(int type) {
        told("gameRequestCallback", type);
    }

    @Implementation
    protected static void downloadFinished(int downloadSuccess) {
        told("downloadFinished", downloadSuccess);
    }

    @Implementation
    protected static void requestPermissionsResult(int reqcode) {
        told("requestPermissionsResult", reqcode);
    }

    @Implementation
    protected static void sendSkuDetails(String skuList) {
        told("sendSkuDetails", skuList);
    }

    @Implementation
    protected static void sendWakeReward() {
        told("sendWakeReward");
    }

    @Implementation
    protected static void resumeSound() {
        told("resumeSound");
    }

    @Implementation
    protected static void setSound(boolean music, boolean effect) {
        told("setSound", music, effect);
    }

    @Implementation
    protected static void sendFacebookId(String fbId) {
        told("sendFacebookId", fbId);
    }

    @Implementation
    protected static void sendFbFriendsData(String json) {
        told("sendFbFriendsData", json);
    }

    @Implementation
    protected static void sendFacebookUserData(String json) {
        told("sendFacebookUserData", json);
    }
}
