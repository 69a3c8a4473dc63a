package utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import device.DeviceIdProvider;

/**
 * Screen density and device facts read once the activity is up.
 */
public class DensityUtil {
    public static String deviceIdA = "";
    public static String deviceIdB = "";

    /**
     * deviceIdA is the device id, deviceIdB the advertising id known so far.
     */
    public static void init(Activity activity) {
        deviceIdA = DeviceIdProvider.getInstance().getDeviceId(activity);
        deviceIdB = GaidLoader.load();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Vibration is allowed unless the ringer is silent.
     */
    public static boolean isVibrateAllowed(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }
}
