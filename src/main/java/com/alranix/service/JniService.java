/*
 * Exposes static entry points that the game side calls to reach the host app: ads, login, sharing,
 * analytics events, remote config, language, device info, clipboard, vibration and payment. Nearly
 * every path depends on the static activity set by initWithActivity, so that call must come first;
 * methods that check it return quietly while it is null, and the rest need it set. UI work is
 * posted with runOnUiThread, and results for the game are posted through the activity's
 * runOnGLThread. Ad calls go to adapters looked up by name in AdManager's adapter hub, and
 * platform actions are sent as string commands through AdManager's event hub. Page callbacks
 * update the StatisticService flags. Where a string result is absent, several methods return the
 * literal "null" instead of a null reference.
 */
package com.alranix.service;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.main.BaseAppActivity;

import com.nf.ad.base.AdSimpleBase;
import com.nf.base.SdkBridge;
import com.nf.service.PushJniService;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

import manager.AdManager;

import events.AdPlatformType;

import firebase.FirebaseHelper;

import java.util.Locale;


import utils.ToastUtil;
import utils.DensityUtil;
import utils.PrefsStore;
import utils.GaidLoader;

import device.DeviceIdProvider;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class JniService {
    static final String Tag = "JniService";
    public static BaseAppActivity activity = null;
    /**
     * Last product id passed to toPay; it is written even when no activity is set.
     */
    private static int payId = 0;
    private static JniService jniService = null;
    /**
     * Fetched on the first GetNetwork call and reused after that.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Holds the literal string "null" until a real token is assigned; queryDeviceToken returns it
     * as is.
     */
    public static String deviceToken = "null";
    /**
     * Written by getGameLanguage; stays "en" until that runs.
     */
    public static String m_gameLanguage = "en";
    /**
     * Read on the GL thread by getRoomData; null or empty means nothing is pushed.
     */
    public static String m_roomData;
    /**
     * Returned by wakeReward; 0 until assigned.
     */
    public static int wakeCode = 0;

    public static void CollectImage(final String fileName) {
        CollectImage.getIns().CollectImages(fileName);
    }

    public static void CustomEvents(final String event, final String args) {
        // Only two event names have an effect: "AppUpData" sends "appUpdate" on GooglePlayCore,
        // and "LogException" forwards args on FBCrashlytics. Any other name is ignored and args is
        // dropped.
        switch (event) {
            case "AppUpData":
                AdManager.getEventHub().send(AdPlatformType.GooglePlayCore, "appUpdate");
                break;
            case "LogException":
                AdManager.getEventHub().send(AdPlatformType.FBCrashlytics,"LogExceptionStr", args);
                break;
            default:
                break;
        }
    }

    public static String GetNetwork() {
        String networkType;
        // The service is fetched lazily, so the first call needs activity set.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) JniService.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, reports "none"; otherwise the type name,
        // such as "WIFI" or "MOBILE", is returned.
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkType = "none";
        } else {
            networkType = networkInfo.getTypeName();
        }
        return networkType;
    }

    public static String GetRemoteConfigStr(String key) {
        String value = FirebaseHelper.getInstance().getString(key);
        // An empty config value is turned into the string "null", so callers test for "null"
        // rather than an empty string.
        if (value.isEmpty()) {
            value = "null";
        }
        return value;
    }

    public static void applicationDidFinishLaunching() {
        try {
            // Any exception from initGame is logged and swallowed, so the caller never sees a
            // failure.
            activity.initGame();
        } catch (Exception e) {
            NFDebug.LogE("Jni" + e.getMessage());
        }
    }

    public static boolean checkAD(int adType, String placeId)
    {
        // Only the adapter registered as "nf_ad" is asked; if none is registered the ad counts as
        // not ready.
        AdSimpleBase builtinAd = AdManager.getAdapterHub().getAd("nf_ad");
        if (builtinAd != null)
            return builtinAd.checkAD(adType, placeId);
        return false;
    }

    public static void closeAD(int adType)
    {
        // Does nothing when no "nf_ad" adapter is registered.
        AdSimpleBase builtinAd = AdManager.getAdapterHub().getAd("nf_ad");
        if (builtinAd != null)
            builtinAd.closeAd(adType);
    }

    public static void copyToClipboardManager(final String text) {
        if (JniService.activity == null) {
            return;
        }
        // The clipboard is written on the UI thread, and the toast reports hasPrimaryClip as read
        // after the write.
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cmb = (ClipboardManager) JniService.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
                if (cmb.hasPrimaryClip()) {
                    ToastUtil.show(activity, "Copy success");
                } else {
                    ToastUtil.show(activity, "Copy failed");
                }
            }
        });

    }

    /**
     * args is not read: the result is always one 100 ms vibration, given only when
     * DensityUtil.isVibrateAllowed permits it. activity must be set.
     */
    public static void doVibration(int args) {
        if (DensityUtil.isVibrateAllowed(activity)) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null)
                vibrator.vibrate(100);
        }
    }

    public static void exitGame() {
        if (JniService.activity == null) {
            return;
        }
        // finish is posted to the UI thread instead of being called on the caller's thread.
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                JniService.activity.finish();
            }
        });
    }

    public static String getFacebookId() {
        // The query result is cast to String; when nothing answers, the literal "null" is
        // returned.
        Object openId = AdManager.getEventHub().query(AdPlatformType.Facebook_Get,"GetOpenId");
        if(openId != null){
            return (String) openId;
        }
        return "null";
    }

    /**
     * Keys and values are paired by index, so valueList must have at least as many comma-separated
     * entries as keyList. String.split drops trailing empty keys: "a,b," gives two keys, while
     * values keep them: "1,2," gives three values. A leading empty key, as in ",b", is skipped but
     * still keeps the indexes aligned.
     */
    public static void onEventCalculation(String eventId, String keyList, String valueList, int args){
        NFBundle bundle = NFBundle.create();
        String[] keyArray = keyList.split(",");
        String[] valueArray = valueList.split(",", -1);
        for (int i = 0; i < keyArray.length; i++) {
            if (!keyArray[i].isEmpty()) {
                bundle.put(keyArray[i], valueArray[i]);
            }
        }
        AdManager.getEventHub().send(AdPlatformType.Facebook_Logger, "LogEvent_NFBundle", eventId, bundle);
        bundle.recycle();
    }

    public static void onEvent(float i, final String eventId, int args) {}

    public static void onEvent(int i) {}

    public static int getFirebaseRemoteConfig(String key)
    {
        // The long is narrowed to int, which keeps its low 32 bits: 4294967297 becomes 1.
        return (int)FirebaseHelper.getInstance().getLong(key);
    }

    public static void getGameLanguage(int languageCode) {
        String language = "en";
        // Codes mirror getLocalLanguage: 1 en, 2 in, 3 mr, 4 hi, 5 gu, 6 ta. Any other code falls
        // back to "en".
        switch (languageCode) {
            case 1:
                language = "en";
                break;
            case 2:
                language = "in";
                break;
            case 3:
                language = "mr";
                break;
            case 4:
                language = "hi";
                break;
            case 5:
                language = "gu";
                break;
            case 6:
                language = "ta";
                break;
            default:
                language = "en";
                break;
        }
        m_gameLanguage = language;
    }

    public static JniService getInstance() {
        // Created on the first call; requestPower is the only instance method, so callers reach it
        // through here.
        if (jniService == null) {
            jniService = new JniService();
        }
        return jniService;
    }

    public static int getLocalLanguage()
    {
        final Locale current = JniService.activity.getResources().getConfiguration().locale;
        final String languageCode = current.getLanguage();
        int language = 1;
        // Matches with endsWith on the language code, so "hi" gives 4. Any unlisted language gives
        // 1, the same as English. activity must be set.
        if (languageCode.endsWith("en")) {
            language = 1;
        } else if (languageCode.endsWith("in")) {
            language = 2;
        } else if (languageCode.endsWith("mr")) {
            language = 3;
        } else if (languageCode.endsWith("hi")) {
            language = 4;
        } else if (languageCode.endsWith("gu")) {
            language = 5;
        } else if (languageCode.endsWith("ta")) {
            language = 6;
        }
        return language;
    }

    public static String getMyDeviceId() {
        return DeviceIdProvider.getInstance().getDeviceId(activity);
    }

    public static void getRoomData() {
        if (JniService.activity == null) {
            return;
        }

        try {
            // The runnable reads m_roomData when it runs on the GL thread, not when getRoomData is
            // called. The catch covers only exceptions thrown while posting.
            JniService.activity.runOnGLThread(new Runnable() {
                public void run() {
                    if ((m_roomData != null) && (!"".equals(m_roomData))) {
                        PushJniService.pushDataByType(PushJniService.PUSH_DATA_URL, m_roomData);
                    }
                }
            });
        } catch (Exception e) {

            Log.e("Jni", e.getMessage());
        }
    }

    public static int getSettingIntValue(String key) {
        return PrefsStore.getInt(key);
    }

    public static String getUUID() {
        return DensityUtil.deviceIdA + "|##|" + DensityUtil.deviceIdB;
    }

    public static int getVersionCode() {
        return GaidLoader.getVersionCode();
    }

    public static String getVersionName() {
        return GaidLoader.getVersionName();
    }

    public static void httpUrl(String args) {
    }

    public static void initAndroidData() {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.login();
    }

    public static void initSdk(String version) {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.onSdkResult(version);
    }

    public static void initWithActivity(BaseAppActivity base) {
        activity = base;
    }

    public static void initWithActivity2() {
    }

    public static void launchFacebookEvaluate() {
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "launchMarket");
    }

    public static void launchMarket() {
        AdManager.getEventHub().send(AdPlatformType.GooglePlayCore, "GotoReview");
    }

    public static void login(int type) {
        // Type 1 sends "Login" on Facebook_Login, type 2 goes to activity.onNativeEvent(2), and
        // any other type goes to the SdkBridge delegate if one is set. Exceptions are logged, not
        // rethrown.
        try {
            if (type == 1){
                AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "Login");
            }else if (type == 2) {
                JniService.activity.onNativeEvent(2);
            } else {
                if (null != SdkBridge.getDelegate()) {
                    SdkBridge.getDelegate().login(type);
                }
            }
        } catch (Exception e) {
            Log.e("Jni", e.getMessage());
        }
    }

    public static void logout(int type) {
        // Unlike login, type 2 has no special case here and goes to the delegate.
        if (type == 1){
            AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "Logout");
        }else{
            if (null != SdkBridge.getDelegate()) {
                SdkBridge.getDelegate().logout(type);
            }
        }
    }

    public static void moreGame() {
    }

    public static void onEventCount(final String eventId, final String eventKeys, final String eventVals) {
        NFBundle params = NFBundle.create();
        // Same pairing rule as onEventCalculation: values are split with limit -1 so empty values
        // stay, and each non-empty key takes the value at its own index.
        String[] keys = eventKeys.split(",");
        String[] values = eventVals.split(",", -1);
        for (int i = 0; i < keys.length; i++) {
            if (!keys[i].isEmpty()) {
                params.put(keys[i], values[i]);
            }
        }
        try {
            // The same params go to FirebaseHelper as a Bundle and to the Facebook_Logger channel.
            // recycle sits inside the try, so it is skipped when either call throws.
            FirebaseHelper.getInstance().logEvent(eventId, params.toBundle());
            NFDebug.LogD("onSendEventCount", "eventName=", eventId, "; params=", NFDebug.LogStr(params.toBundle()));
            AdManager.getEventHub().send(AdPlatformType.Facebook_Logger, "LogEvent_NFBundle", eventId, params);
            params.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventLevel(int args, String dimensions) {
    }

    public static void onFbFriendIds() {
        if (JniService.activity == null) {
            return;
        }
        // The request is posted to the UI thread instead of being sent on the caller's thread.
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "FriendIds");
            }
        });
    }

    public static void onLoadAD(int adType, String placeId)
    {
        // Both the "nf_ad" and the "OkSpinAd" adapters get the load request; each is skipped on
        // its own when absent, so one missing adapter doesn't block the other.
        AdSimpleBase builtinAd = AdManager.getAdapterHub().getAd("nf_ad");
        if (builtinAd != null)
            builtinAd.onLoadAD(adType, placeId);
        builtinAd = AdManager.getAdapterHub().getAd("OkSpinAd");
        if (builtinAd != null)
            builtinAd.onLoadAD(adType, placeId);
    }

    public static void onPageEnd(String pageName) {
        NFDebug.LogD("ludo end Page " + pageName);
        // A page name that contains "GameLayer_1" clears the game flag, and every page that ends
        // then goes through OnIsDialog with false.
        if (pageName.indexOf("GameLayer_1") >= 0) StatisticService.getInstance().OnPageGame(false);

        StatisticService.getInstance().OnIsDialog(pageName, false);
    }

    public static void onPageStart(String pageName) {
        NFDebug.LogD("ludo Page " + pageName);
        if (activity != null) {
            try {
                // Failures in sendEvent are logged so that the statistics updates below still run.
                activity.sendEvent(pageName);
            } catch (Exception e) {
                Log.e("Jni", e.getMessage());
            }
        }
        // Pages whose names start with "Settlement" or "QSettlement" advance the game-end counter
        // through PageEvent. The MainLayer check runs after the GameLayer_1 check, so a name that
        // matches both leaves the flag cleared.
        if (pageName.startsWith("Settlement") || pageName.startsWith("QSettlement")) StatisticService.getInstance().PageEvent(pageName);
        if (pageName.indexOf("GameLayer_1") >= 0) StatisticService.getInstance().OnPageGame(true);
        if (pageName.startsWith("MainLayer")) StatisticService.getInstance().OnPageGame(false);
        StatisticService.getInstance().OnIsDialog(pageName, true);
    }

    public static void onUMPage(boolean onPage, String name) {}

    public static void openGPLeaderboards() {}

    public static void openOtherUrl(String url) {
        // If no installed app can handle the ACTION_VIEW intent, startActivity throws
        // ActivityNotFoundException, which is not caught here. activity must be set.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void paySucJni() {
        // There is no null check here, so activity must be set. The payment result reaches
        // PushJniService on the GL thread.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                PushJniService.paySuccess("");
            }
        });
    }

    public static void phoneVibration() {
        // Behaves the same as doVibration.
        if (DensityUtil.isVibrateAllowed(activity)) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null)
                vibrator.vibrate(100);
        }
    }

    public static void pushFail() {
        // Like paySucJni, this posts to the GL thread and needs activity set.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                PushJniService.shareFail();
            }
        });
    }

    public static void pushSuccess() {
        activity.runOnGLThread(new Runnable() {
            public void run() {
                PushJniService.shareSuccess();
            }
        });
    }

    public static void setMUPlayerLevel(int args) {}

    public static void share(final int id, final String title, final String content, final String parameter) {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Id 0 shares text at once with no install check. Other ids must first pass
                // myIsInstalled, where id 1 always counts as installed and ids 2 to 4 check
                // names[id - 1]. After that, ids 1 and 3 do nothing, 2 shares text and 4 uses
                // ShareMessenger.
                if (id == 0) {
                    AdManager.getEventHub().send(AdPlatformType.Facebook_Share,"ShareText",title, content, parameter);
                    return;
                }
                if (StatisticService.getInstance().myIsInstalled(activity, id)) {
                    switch (id) {
                        case 1: {
                            break;
                        }
                        case 2: {
                            AdManager.getEventHub().send(AdPlatformType.Facebook_Share,"ShareText",title, content, parameter);
                            break;
                        }
                        case 3:
                            break;
                        case 4:
                            AdManager.getEventHub().send(AdPlatformType.Facebook_Share,"ShareMessenger",title, content, parameter);
                            break;
                        default:
                            AdManager.getEventHub().send(AdPlatformType.Facebook_Share,"ShareText",title, content, parameter);
                            break;
                    }
                }
            }
        });
    }

    public static void shareToFriend(final String fbId, final String title, final String content) {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The same friend share is sent on both the Facebook_Share and the Facebook_Login
                // channels.
                AdManager.getEventHub().send(AdPlatformType.Facebook_Share,"ShareToFriend",fbId,title,content);
                AdManager.getEventHub().send(AdPlatformType.Facebook_Login,"ShareToFriend",fbId,title,content);
            }
        });
    }

    public static void show9appAdSdk(int version) {
        if (JniService.activity == null) {
            return;
        }

        // Version 1 calls onPlatformReady; any other value calls onBeforeInit.
        if (version == 1) {
            activity.onPlatformReady();
        }else {
            activity.onBeforeInit();
        }
    }

    public static void showAD(int adType, String placeId)
    {
        // Channels whose id starts with "GPLiteFlat" send the request to
        // activity.onPlatformCallback and never touch the "nf_ad" adapter; all other channels show
        // through that adapter when it is present.
        if (queryChannelId().startsWith("GPLiteFlat"))
        {
            activity.onPlatformCallback(adType, placeId);
        }
        else
        {
            AdSimpleBase builtinAd = AdManager.getAdapterHub().getAd("nf_ad");
            if (builtinAd != null)
                builtinAd.showAd(adType, placeId);
        }
    }

    public static void showMessage(final String message) {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.show(JniService.activity, message);
            }
        });

    }

    public static void showStarMaker(final String userId, final String oauthKey, final String oauthToken) {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                JniService.activity.onPlatformData(userId, oauthKey, oauthToken);
            }
        });
    }

    public static void toPay(final int pId, final String orderId) {
        // payId is stored before the null check, so it changes even when the call is otherwise
        // ignored. The order then reaches activity.onPlatformError on the UI thread.
        payId = pId;
        if (activity == null) {
            return;
        }
        JniService.activity.runOnUiThread(new Runnable() {
            public void run() {
                JniService.activity.onPlatformError(pId, orderId);
            }
        });

    }
    public static String queryDeviceToken() {
        return deviceToken;
    }

    public static int wakeReward() {
        return wakeCode;
    }
    public static String queryChannelId() {
        return GaidLoader.getChannelId();
    }

    public static void queryInventory() {
        if (JniService.activity == null) {
            return;
        }
        JniService.activity.queryInventory();
    }

    public static void submitScoreToGP(int i, int score) {}

    public void requestPower() {
        // activity must be set. A request goes out only when the permission is missing and no
        // rationale is due; 10086 is the request code that the activity's permission-result
        // callback receives.
        if (ContextCompat.checkSelfPermission(JniService.activity, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            //权限没有开启，请求权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(JniService.activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                ActivityCompat.requestPermissions(JniService.activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 10086);
            }
        }
    }
}
