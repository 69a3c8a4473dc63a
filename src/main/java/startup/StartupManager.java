package startup;

import android.app.Activity;

import com.nf.util.debug.NFDebug;

import callback.ActivityHost;
import utils.ClockUtil;

/**
 * Times the start-up: init marks the application's start, start reports how long the way to the
 * game's login took and answers the host.
 */
public class StartupManager {
    private static final StartupManager instance = new StartupManager();
    private long initTime;

    public static StartupManager getInstance() {
        return instance;
    }

    public void init() {
        initTime = ClockUtil.now();
    }

    public void start(Activity activity, int requestCode, ActivityHost host) {
        long elapsed = ClockUtil.now() - initTime;
        NFDebug.LogI("nf_common", "startup ", activity.getClass().getSimpleName(), " after ", String.valueOf(elapsed), " ms");
        host.onCallBack(requestCode, String.valueOf(elapsed));
    }
}
