package com.nf.util.debug;

import android.util.Log;

import common.AdCallType;

/**
 * The one logger. Each call joins its arguments into one message under the first one as tag.
 * Debug switches follow the log levels of their tags ("setprop log.tag.nf_debug DEBUG").
 */
public class NFDebug {
    public static final int MediationDebug = 1;
    private static final String DefaultTag = "nf_common";

    public static boolean IsDebug() {
        return Log.isLoggable("nf_debug", Log.DEBUG);
    }

    /**
     * A debug switch of its own, on only while debugging is: flag 1 is "nf_debug1".
     */
    public static boolean IsDebug2(int flag) {
        return IsDebug() && Log.isLoggable("nf_debug" + flag, Log.DEBUG);
    }

    public static boolean IsAdLog() {
        return Log.isLoggable("nf_admob", Log.DEBUG);
    }

    private static String join(String[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            sb.append(args[i]);
        }
        return sb.toString();
    }

    private static void log(int priority, String... args) {
        if (args.length == 1) {
            Log.println(priority, DefaultTag, String.valueOf(args[0]));
        } else if (args.length > 1) {
            Log.println(priority, args[0], join(args, 1));
        }
    }

    public static void LogD(String... args) {
        log(Log.DEBUG, args);
    }

    public static void LogI(String... args) {
        log(Log.INFO, args);
    }

    public static void LogW(String... args) {
        log(Log.WARN, args);
    }

    public static void LogE(String... args) {
        log(Log.ERROR, args);
    }

    public static void LogE(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /**
     * Ad status lines, shown in the log like LogD.
     */
    public static void LogToast(String... args) {
        log(Log.INFO, args);
    }

    public static String LogStr(Object obj) {
        return String.valueOf(obj);
    }

    public static String LogAdType(int adType) {
        switch (adType) {
            case 1: case 2: return "Banner(" + adType + ")";
            case 16: case 17: return "CollapsibleBanner(" + adType + ")";
            case 3: case 14: return "Interstitial(" + adType + ")";
            case 4: return "Reward(4)";
            case 7: return "Splash(7)";
            case 8: case 9: return "NativeBanner(" + adType + ")";
            case 12: return "RewardInterstitial(12)";
            default: return "Ad(" + adType + ")";
        }
    }

    public static String LogCBStatus(AdCallType callType) {
        return String.valueOf(callType);
    }
}
