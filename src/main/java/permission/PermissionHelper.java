package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import manager.AdManager;

public class PermissionHelper {
    public interface Callback {
        void onGranted(int requestCode);
    }

    /**
     * A granted permission is called back at once; otherwise it is requested through the
     * activity's permission launcher and called back only if the user grants it.
     */
    public static void request(Activity activity, int requestCode, String permission, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(requestCode);
            return;
        }
        AdManager.getPermissionMgr().request(new String[]{permission}, result -> {
            if (Boolean.TRUE.equals(result.get(permission))) {
                callback.onGranted(requestCode);
            }
        });
    }
}
