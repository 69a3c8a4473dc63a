/*
 * Tracks state for the ad and statistics side: whether the game screen or a listed dialog is
 * showing, a resume-interstitial flag, and two capped counters for game-end pages and
 * interstitials. A single shared instance extends SdkBridge and registers itself with setDelegate
 * when it is first created. JniService page callbacks drive the screen flags through OnPageGame
 * and OnIsDialog, and settlement pages call PageEvent. Init must run first to load the counters
 * from the "StaticBase" preferences; each counter increment is written back at once, and OnDestory
 * writes both counters again.
 */
package com.alranix.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nf.base.SdkBridge;
import com.nf.util.debug.NFDebug;

import channel.ChannelType;

import manager.AdManager;

import java.util.List;

import utils.GaidLoader;

public class StatisticService extends SdkBridge {
    private static StatisticService instance;
    private final String StaticBase = "StaticBase";
    private final String StaticCodeVideo = "CodeVideo";
    private final String StaticCodeInstitival = "CodeInstitival";
    private SharedPreferences mSharePre = null;
    /**
     * Next game-end number: it starts at 1 and stops advancing once it is above 10.
     */
    private int CodeVideo = 1;
    private int CodeInstitival = 1;
    private Activity appActivity = null;
    private boolean mIsGameUI = false;
    private boolean mIsOnDialog = false;
    private boolean ResumeShowInsAd = false;

    private void ReadBase() {
        try {
            // If appActivity is null this throws NullPointerException, which the catch absorbs, so
            // both counters stay at 1.
            mSharePre = appActivity.getSharedPreferences(StaticBase, Context.MODE_PRIVATE);
            if (mSharePre != null) {
                CodeVideo = mSharePre.getInt(StaticCodeVideo, 1);
                CodeInstitival = mSharePre.getInt(StaticCodeInstitival, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void StoreBase() {
        // Preferences are opened here if ReadBase didn't open them, and the write is skipped when
        // no activity is known; commit writes synchronously.
        if (mSharePre == null) {
            if (appActivity != null) {
                mSharePre = appActivity.getSharedPreferences(StaticBase, Context.MODE_PRIVATE);
            }
        }
        if (mSharePre != null) {
            SharedPreferences.Editor editor = mSharePre.edit();
            editor.putInt(StaticCodeVideo, CodeVideo);
            editor.putInt(StaticCodeInstitival, CodeInstitival);
            editor.commit();
        }
    }

    public static StatisticService getInstance()
    {
        if (instance == null)
        {
            instance = new StatisticService();
            instance.setDelegate(instance);
        }
        return instance;
    }

    private boolean isInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        // Scans the full installed-package list for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo packageInfo = list.get(i);
                if (packageInfo.packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    public void Init(Activity activity) {
        appActivity = activity;
        // ReadBase runs on the shared instance, so the activity set above is used only when this
        // object is that instance.
        StatisticService.getInstance().ReadBase();
    }

    public boolean IsResumeShowInsAd() {
        return ResumeShowInsAd;
    }

    public void OnDestory() {
        StoreBase();
    }

    /**
     * Matches by name prefix. A matching page sets the flag to isStart, and any other page name clears
     * it.
     */
    public void OnIsDialog(String name, boolean isStart) {
        String[] dialogPrefixes = {"PlayerStatsDialog", "TrimsDialog", "ShopLayer", "SettingDialog", "MailDialog", "CheckInDialog", "TaskDialog", "AchieveDialog", "BuddiesDialog", "PrizeDialog", "CreateAndJoinRoomDialog", "ChooseModeDialog"};
        for (int i = 0; i < dialogPrefixes.length; i++) {
            if (name.startsWith(dialogPrefixes[i])) {
                mIsOnDialog = isStart;
                return;
            }
        }
        mIsOnDialog = false;
    }

    public void OnPageGame(boolean isGame) {
        NFDebug.LogD(">>> ludo page " + isGame);
        mIsGameUI = isGame;
    }

    public void OnResumeShowInsAd(boolean show) {
        NFDebug.LogD("OnResumeShowInsAd " + show);
        ResumeShowInsAd = show;
    }

    public void PageEvent(String name) {
        NFDebug.LogD("Ludo Static" + name);
        if (appActivity == null) {
            return;
        }
        try {
            // The tracker is flushed before the cap check, so the flush happens on every
            // settlement page, even after counting stops.
            AdManager.getRevenueTracker().flush();
            String str = "game_end";
            str += "_" + CodeVideo;
            // Counts CodeVideo from 1 to 10: at 3 the name is "game_end_3" and the counter becomes
            // 4. Once it reaches 11, every later call returns here.
            if (CodeVideo > 10) {
                return;
            }
            /////////////////////////////adjust统计
            if (GaidLoader.isAdjustEnabled(ChannelType.GP.getValue())) {
                NFDebug.LogD(">>>>Ludo Static PageEvent Adjust ");
            }
            /////////////////////////////adjust统计
            NFDebug.LogD(">>>>Ludo Static PageEvent " +str);
            CodeVideo++;
            StoreBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isGameUI() {
        return mIsGameUI;
    }

    public boolean isOnDialog() {
        return mIsOnDialog;
    }

    public boolean myIsInstalled(Context ctx, int type) {
        // Indexes follow type - 1, so type 2 checks names[1] and type 4 checks names[3]. Type 0 is
        // never installed and type 1 always is, with no lookup.
        if (type == 0) return false;
        String[] names = new String[]{
                "",
                "com.facebook.katana",
                "com.whatsapp",
                "com.facebook.orca",

        };
        if (type == 1) {
            return true;
        }
        return isInstalled(ctx, names[(type - 1)]);
    }

    public void onInterstitialEvent() {
        try {
            // Same cap as PageEvent. Without an activity the count grows only in memory, because
            // StoreBase skips the write.
            if (CodeInstitival > 10) {
                return;
            }
            /////////////////////////////adjust统计
            if (GaidLoader.isAdjustEnabled(ChannelType.GP.getValue())) {
                NFDebug.LogD(">>>>Ludo Static PageEvent Adjust ");
            }
            /////////////////////////////adjust统计
            CodeInstitival++;
            StoreBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
