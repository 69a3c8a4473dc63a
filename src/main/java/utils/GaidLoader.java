/*
 * Serves app facts from the application context held by AdManager's activity manager. The
 * advertising id is fetched on a pool thread into a volatile field, so load returns "" until the
 * first lookup finishes and a later call gets the id. The channel is read once from the manifest
 * meta-data and cached unless setChannel replaces it. The version and resource lookups read afresh
 * on each call.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nf.pool.thread.NFThreadPool;

import manager.AdManager;

/**
 * App facts: the advertising id, the channel (manifest meta-data "CHANNEL"), the version, and
 * the bool and integer resources that switch features.
 */
public class GaidLoader {
    /**
     * volatile so that an id written by the pool thread is seen by the main thread's next load.
     */
    private static volatile String gaid = "";
    private static String channel;

    private static Context context() {
        return AdManager.getActivityMgr().getApplication();
    }

    /**
     * Returns the advertising id known so far ("" until the first lookup has finished) and starts
     * a lookup when none is known.
     */
    public static String load() {
        // Each call made before a lookup finishes starts another lookup; a lookup that throws
        // leaves the id empty, so the next call tries again.
        if (gaid.isEmpty()) {
            NFThreadPool.execute("GaidLoader", () -> {
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context()).getId();
                } catch (Exception e) {
                    com.nf.util.debug.NFDebug.LogW("nf_common", "gaid: ", String.valueOf(e));
                }
            }, "gaid");
        }
        return gaid;
    }

    public static String getChannel() {
        // The cache is set to "" before the read, so a missing package or key leaves "" and the
        // manifest is not read again.
        if (channel == null) {
            channel = "";
            try {
                Context ctx = context();
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                    channel = info.metaData.getString("CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannelId() {
        return getChannel();
    }

    /**
     * Adjust statistics run only on the given channel.
     */
    public static boolean isAdjustEnabled(String adjustChannel) {
        // getChannel never returns null, since a null set through setChannel makes it read the
        // manifest again; so a null adjustChannel simply gives false.
        return getChannel().equals(adjustChannel);
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package is not expected to fail; it is rethrown unchecked
            // so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static boolean isEnabled(int boolResId) {
        return context().getResources().getBoolean(boolResId);
    }

    /**
     * Reads an integer resource, not a dimension resource, so pass an integer id.
     */
    public static int getDimension(int integerResId) {
        return context().getResources().getInteger(integerResId);
    }
}
