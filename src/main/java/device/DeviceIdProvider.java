/*
 * Reads the ANDROID_ID secure setting through a single shared instance.
 */
package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's own id (Settings.Secure.ANDROID_ID).
 */
public class DeviceIdProvider {
    private static final DeviceIdProvider instance = new DeviceIdProvider();

    public static DeviceIdProvider getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }
}
