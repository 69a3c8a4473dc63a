/*
 * Drives a countdown splash view as a singleton adapter. init stores the activity and listener,
 * subscribes to StarFavorSplash events, picks the ad URL from local storage or config, applies
 * remote overrides and prepares the view. show and close move the view through onStateChanged,
 * which logs each SplashState to Firebase_onEvent, informs the listener or falls back to an
 * ActivityBase notification, and starts or stops the timer. The timer keeps remainingMillis across
 * onPause and onResume, and when it runs out it may close the view at random, with odds set by
 * closeChance.
 */
package com.nf.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adapter.BaseAdapter;
import com.nf.analytics.AnalyticsConfig;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import gc.SdkManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import s1.ConfigParser;
import s1.ConfigReader;

import uc.SplashState;

import xc.LocalStore;
import xc.NFLog;
import xc.StringUtil;

public class NFSplashAd extends BaseAdapter {
    private static NFSplashAd instance;
    private zc.SplashView splashView;
    private String url;

    private AdListener listener = null;

    /**
     * Compared with a random draw of 0..100 when the countdown ends: 70 closes on draws 0..69,
     * which is 70 of 101 outcomes. Remote config can change this value, but not to 0.
     */
    private long closeChance = 70;
    private int showSeconds = 13;
    /**
     * 13 × 1000 = 13000 ms, the full countdown; remainingMillis is reset to this on each Show that
     * displays the ad.
     */
    private long durationMillis = showSeconds * 1000L;
    private long remainingMillis = durationMillis;
    private CountDownTimer timer;

    private boolean autoClosed = false;

    private boolean ready = true;
    private boolean counting = false;

    /**
     * Holds the previously applied state, which lets LoadFailed act only right after Loading.
     */
    private SplashState state = SplashState.Default;
    /**
     * At 0, the show counter, which starts at 0 and only grows, always passes, so every Show
     * displays the ad.
     */
    private int minDelayShow = 0;
    /**
     * Cleared after the first show, so the Show event reports nf_id 1 once and 2 afterwards.
     */
    private boolean firstShow = true;
    private boolean locked = false;

    public NFSplashAd()
    {
        NFLog.logTag("nf_star_favor_splash", "com.nf.star.favor.splash.BuildConfig");
    }

    public static NFSplashAd getInstance()
    {
        if(instance == null) {
            instance = new NFSplashAd();
            // Registration happens only when the instance is created, so the adapter is registered
            // once under nf_star_favor_splash.
            SdkManager.adapters().register("nf_star_favor_splash", instance);
        }
        return instance;
    }

    private void initSdk(Activity activity, AdListener listener ) {
        try {

            mActivity = activity;
            this.listener = listener;

            // The handler is named by this method name; because subscription is first-wins, a
            // second init keeps the first subscription.
            NFNotification.Subscribe("StarFavorSplash", this, "onSplashListener");

            String defUrl = SdkManager.config().getString("lib_starfavor_splash_url");
            // A URL stored by an earlier setUrl takes priority; a null or empty stored value falls
            // back to the config default.
            String oldUrl = LocalStore.getString("SplashAdUrl", defUrl);

            if(oldUrl != null && oldUrl.length() > 0){
                url = oldUrl;
            }else{
                url = defUrl;
            }
            NFLog.logMsg("nf_star_favor_splash url :/ "+oldUrl);

            AnalyticsConfig config = SdkManager.analytics();
            if(config != null) {
                String param = config.getRemoteString("star_favor_splash");
                // Remote values override the stored URL and the close chance before the view is
                // built.
                applyRemoteConfig(param);
            }

            splashView = new zc.SplashView().attach(activity);
            splashView.prepare();

        }catch (Exception e) {
            e.printStackTrace();
            NFLog.logTag("nf_star_favor_splash", "initSdk exception");
        }
    }

    private void logState(SplashState state, String type) {
        NFBundle data = NFBundle.create("nf_value",state.toString());
        data.put("nf_name", type);
        // Goes through the NFBundle overload, which recycles the bundle after dispatch if it is
        // marked autoRecycle.
        NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_star_favor_splash", data);
    }

    private void onSplashListener(NFEvent event) {
        if (event != null) {
            String type = event.mType;
            // ShowAd shows the view, customize reapplies config from the event's string, and any
            // other type is ignored.
            switch (type) {
                case "ShowAd" -> show();
                case "customize" -> applyRemoteConfig(event.getString());
            }
        }
    }

    private void applyRemoteConfig(String param) {
        if(!StringUtil.isEmpty(param)) {
            ConfigReader cr = ConfigParser.parse(param);
            int remoteCloseChance = cr.getInt("ad_splash_random");

            // 0 is treated as unset, so remote config cannot use 0 to turn random closing off.
            if (remoteCloseChance != 0) {
                setRemoteCloseChance(remoteCloseChance);
            }

            String adUrl = cr.getString("ad_splash_url");
            if(!StringUtil.isEmpty(adUrl)) {
                setUrl(adUrl);
            }
        }
    }

    private void stopTimer(boolean endCount) {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        // With endCount false, as used by onPause, counting stays true so onResume restarts from
        // remainingMillis.
        if(endCount){
            counting = false;
        }
    }

    private void startTimer()
    {
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick, so a restart after a pause continues from here rather than
                // from 13 seconds.
                remainingMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                NFLog.logTag("nf_star_favor_splash","timer :"+seconds);
                splashView.setCountdown(true,seconds+"");
                // Integer division means the close button appears once less than 9000 ms remain,
                // about 4 seconds into a 13-second countdown.
                if(seconds  <= 8){
                    splashView.setCloseVisible(true);
                }
            }

            @Override
            public void onFinish() {
                splashView.setCountdown(false,showSeconds+"");
                Random random = new Random();
                // nextInt(101) gives 0..100; with closeChance 70 the view closes on 70 of those
                // 101 values, and at 101 or more it always closes.
                if(random.nextInt(101) < closeChance){
                    autoClosed = true;
                    close();
                }
                // Runs after close, whose Close state has already ended the count; when no auto
                // close happened, it ends the count here and leaves the view open.
                stopTimer(true);
            }
        }.start();
        counting = true;
    }

    public String getUrlHost()
    {
        String host = "";
        try {
            URL parsedUrl = new URL(url);
            host = parsedUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            NFLog.logTag("nf_star_favor_splash", "GetUrlHost exception");
        }
        // Stays empty when url cannot be parsed as a URL.
        return host;
    }

    @Override
    public void myHandleMessage(Message m) {
        if (m.what == 190014) {
            ready = true;
        }
    }

    @Override
    public void onResume() {
        // Restarts only a countdown that onPause interrupted, using the saved remainingMillis.
        if(counting) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        stopTimer(false);
    }

    public void onStateChanged(SplashState state, String param) {
        try {

            if (state == SplashState.Loading) {
               splashView.setCloseVisible(false);
               splashView.setCountdown(false, showSeconds +"");
               logState(state, "splashLoading");
            } else if (state == SplashState.LoadFailed) {
                // A failure is acted on only right after Loading, where it shows the close button
                // so the user can leave.
                if(this.state == SplashState.Loading) {
                    splashView.setCloseVisible(true);
                    logState(state, "splashLoadFailed");
                }
            } else if (state == SplashState.LoadSuccess) {
                splashView.setCountdown(true, showSeconds + "");
                logState(state, "splashLoadSuccess");
            } else if (state == SplashState.Show) {
                // A persistent count of shows, compared with minDelayShow and incremented after
                // each Show whether or not the ad was displayed.
                int delayShow = LocalStore.getInt("SplashDelayShow",0);
                boolean canAD = delayShow >= minDelayShow;
                splashView.onShown();
                NFBundle data = NFBundle.create("nf_value",state.toString());
                data.put("nf_id",firstShow?"1":"2");
                data.put("nf_show",canAD?"1":"0");
                data.put("nf_name", "splashShow");
                NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_star_favor_splash", data);
                if(canAD) {
                    SdkManager.appState().setSplashShowing(true);
                    if (listener != null) {
                        AdInfo ai = AdInfo.Create();
                        ai.mStatus = 8;
                        // Status 8 goes to the listener; without a listener, ActivityBase receives
                        // SimulateBackgroundAction with "1", which is matched by "0" on Close.
                        listener.OnVideoAdReward(ai);
                        ai.ToRecycle();
                    } else {
                        NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "1");
                    }
                    // Each displayed ad starts a full 13000 ms countdown and discards any time
                    // left from an earlier one.
                    remainingMillis = durationMillis;
                    startTimer();
                }else{
                    SdkManager.appState().onSplashFinished();
                }
                splashView.setAdVisible(canAD);
                LocalStore.putInt("SplashDelayShow",delayShow+1);
            } else if (state == SplashState.Close) {
                stopTimer(true);
                NFBundle data = NFBundle.create("nf_value", state.toString());
                data.put("nf_time", splashView.getShowTime());
                data.put("nf_auto", autoClosed ? "1" : "0");
                // Reset after being read, so the next manual close is not reported as automatic.
                autoClosed = false;
                data.put("nf_name", "splashClose");
                NFNotification.PushData("Firebase_onEvent", "LogEvent_NFBundle", "nf_star_favor_splash", data);
                SdkManager.appState().setSplashShowing(false);
                SdkManager.appState().onSplashFinished();
                if (listener != null) {
                    AdInfo ai = AdInfo.Create();
                    ai.mStatus = 15;
                    listener.OnVideoAdReward(ai);
                    ai.ToRecycle();
                }else{
                    NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "0");
                }
            } else if (state == SplashState.Click) {
                logState(state, "splashClick");
                if (listener != null) {
                    AdInfo ai = AdInfo.Create();
                    ai.mStatus = 9;
                    listener.OnVideoAdReward(ai);
                    ai.ToRecycle();
                }
            }

            // Reached only if no step above threw; after an exception the previous state remains.
            this.state = state;
        }catch (Exception e){
            e.printStackTrace();
            NFLog.logMsg("nf_star_favor_splash onListener exception");
        }
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String newUrl) {
        NFLog.logMsg("nf_star_favor_splash remote url :/ "+newUrl);
        url = newUrl;
        LocalStore.putString("SplashAdUrl", newUrl);
    }

    public void setState(SplashState state)
    {
        onStateChanged(state, "");
    }

    //任务启动广告
    public static void init(Activity activity, AdListener listener)
    {
        getInstance().initSdk(activity, listener);
    }

    public void setRemoteCloseChance(long chance)
    {
        NFLog.logMsg("nf_star_favor_splash remote close num :/ "+chance);
        closeChance = chance;
    }

    public void show()
    {
        // Requires init, which creates splashView; before init, show does nothing.
        if(splashView != null && !locked) {
            splashView.showView();
            splashView.setCloseVisible(false);
            // firstShow is cleared after setState, so the Show log for the first call still
            // carries nf_id 1.
            setState(SplashState.Show);
            firstShow = false;
        }
    }

    public void openUrl(final String link)
    {
        if(mActivity != null){
            // Starts the view intent on the UI thread with the new-task and no-animation flags;
            // failures such as having no app for the link are only logged.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        NFLog.logMsg("nf_star_favor_splash StartActivity exception");
                    }
                }
            });
        }
    }

    public void close() {
        if(timer != null) {
            timer.cancel();
        }
        if (splashView != null) {
            splashView.dismiss();
        }
        // The Close state stops the timer, logs and notifies the listener, so callers only need to
        // call close.
        setState(SplashState.Close);
    }

}
