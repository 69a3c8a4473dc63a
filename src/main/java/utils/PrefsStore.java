/*
 * Reads and writes boolean and int settings in the private "nf_prefs" preferences of the
 * application AdManager holds. A missing key reads as false or 0, and put writes with apply, which
 * does not wait for the disk.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import manager.AdManager;

/**
 * The app's own settings, kept in the "nf_prefs" preferences.
 */
public class PrefsStore {
    private static SharedPreferences prefs() {
        return AdManager.getActivityMgr().getApplication().getSharedPreferences("nf_prefs", Context.MODE_PRIVATE);
    }

    public static boolean get(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }
}
