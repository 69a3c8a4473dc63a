package manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;

import com.nf.ad.base.AdBase;
import com.nf.service.ConfigService;

import java.util.Map;

import startup.StartupManager;

/**
 * The SDK hub: adapter registry, event facade, main-thread posting, activity manager and the
 * small managers that the activity and the SDK adapters share.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private static final AdapterHub adapterHub = new AdapterHub();
    private static final EventHub eventHub = new EventHub();
    private static final ActivityMgr activityMgr = new ActivityMgr();
    private static final ImageMgr imageMgr = new ImageMgr();
    private static final PermissionMgr permissionMgr = new PermissionMgr();
    private static final ListenerHub listenerHub = new ListenerHub();
    private static final RevenueTracker revenueTracker = new RevenueTracker();
    private static final AdsMgr adsMgr = new AdsMgr();
    private static final ToolMgr toolMgr = new ToolMgr();
    private static final ConfigService config = new ConfigService();
    private Handler mainHandler;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Runs the task on the main thread, after what is already queued there.
     */
    public void post(Runnable task) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    /**
     * Set while an outside screen (a Facebook dialog) covers the game, so that coming back from
     * it is not taken for a return from the background.
     */
    public void setExternalUiShowing(boolean showing) {
        activityMgr.setExternalUiShowing(showing);
    }

    public static AdapterHub getAdapterHub() {
        return adapterHub;
    }

    public static EventHub getEventHub() {
        return eventHub;
    }

    public static ActivityMgr getActivityMgr() {
        return activityMgr;
    }

    /**
     * The activity manager's message handler: sendMessage(what, delayMs) reaches the
     * MessageHandler that setupActivity registered.
     */
    public static ActivityMgr getHandler() {
        return activityMgr;
    }

    public static ImageMgr getImageMgr() {
        return imageMgr;
    }

    public static PermissionMgr getPermissionMgr() {
        return permissionMgr;
    }

    public static ListenerHub getListenerHub() {
        return listenerHub;
    }

    public static RevenueTracker getRevenueTracker() {
        return revenueTracker;
    }

    public static AdsMgr getAdsMgr() {
        return adsMgr;
    }

    public static ToolMgr getToolMgr() {
        return toolMgr;
    }

    public static StartupManager getStartupMgr() {
        return StartupManager.getInstance();
    }

    public static ConfigService getConfig() {
        return config;
    }

    /**
     * Holds the image picker launcher and the callback that receives the picked image.
     */
    public static class ImageMgr {
        public interface ImageCallback {
            void onImagePicked(Uri uri);
        }

        private ActivityResultLauncher<String> imageLauncher;
        private ImageCallback imageCallback;

        public void setImageLauncher(ActivityResultLauncher<String> launcher) {
            imageLauncher = launcher;
        }

        /**
         * Opens the picker for the given MIME type; the picked Uri goes to the callback.
         */
        public void pickImage(String mimeType, ImageCallback callback) {
            imageCallback = callback;
            imageLauncher.launch(mimeType);
        }

        public ImageCallback getImageCallback() {
            return imageCallback;
        }
    }

    /**
     * Holds the permission request launcher and the callback of the request in flight.
     */
    public static class PermissionMgr {
        public interface PermissionCallback {
            void onResult(Map<String, Boolean> result);
        }

        private ActivityResultLauncher<String[]> permissionLauncher;
        private PermissionCallback pending;

        public void setPermissionLauncher(ActivityResultLauncher<String[]> launcher) {
            permissionLauncher = launcher;
        }

        public void request(String[] permissions, PermissionCallback callback) {
            pending = callback;
            permissionLauncher.launch(permissions);
        }

        public void onPermissionResult(Map<String, Boolean> result) {
            PermissionCallback callback = pending;
            pending = null;
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * The ad base that GameActivityBase.showAdInspector reaches.
     */
    public static class AdsMgr {
        private AdBase adBase;

        public void setAdBase(AdBase base) {
            adBase = base;
        }

        public AdBase getAdBase() {
            return adBase;
        }
    }
}
