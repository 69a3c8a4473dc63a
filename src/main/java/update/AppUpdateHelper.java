/*
 * Runs Google Play's in-app flexible update through one helper that keeps a single manager and
 * install listener. checkUpdate asks the manager for update info and calls startFlexibleUpdate
 * only when the answer is UPDATE_AVAILABLE. startFlexibleUpdate registers the install listener
 * once, then asks for fresh info and starts the flow with REQUEST_CODE. The activity must pass its
 * results to onActivityResult, which only logs a result for that code that is not OK.
 */
package update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.util.debug.NFDebug;

/**
 * Google Play's in-app update. A check that finds an update starts the flexible flow; once the
 * update is downloaded it is installed.
 */
public class AppUpdateHelper {
    private static final String TAG = "nf_google_play_core";
    /**
     * The flow's activity result comes back with this code, which is how onActivityResult picks it
     * out; it must differ from the activity's other request codes.
     */
    public static final int REQUEST_CODE = 7001;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installListener;

    /**
     * The manager is created from the first activity passed in and reused after that, so the
     * listener and every later info query use the same manager.
     */
    private AppUpdateManager getManager(Activity activity) {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        return appUpdateManager;
    }

    public void checkUpdate(Activity activity) {
        NFDebug.LogD(TAG, "checkUpdate");
        getManager(activity).getAppUpdateInfo().addOnCompleteListener(task -> {
            // A failed task has no result, and calling getResult on it would throw, so a failure
            // is only logged.
            if (!task.isSuccessful()) {
                NFDebug.LogE(TAG, "checkUpdate failed: ", String.valueOf(task.getException()));
            } else if (task.getResult().updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startFlexibleUpdate(activity);
            } else {
                NFDebug.LogD(TAG, "no update, availability=", String.valueOf(task.getResult().updateAvailability()));
            }
        });
    }

    public void startFlexibleUpdate(Activity activity) {
        AppUpdateManager manager = getManager(activity);
        // The listener is registered on the first call only, so repeated starts don't stack
        // listeners that would each call completeUpdate; it holds the manager, which getManager
        // keeps the same.
        if (installListener == null) {
            installListener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    manager.completeUpdate();
                }
            };
            manager.registerListener(installListener);
        }
        // The flow starts from freshly fetched info, so a direct call works without an earlier
        // checkUpdate.
        manager.getAppUpdateInfo().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                NFDebug.LogE(TAG, "startFlexibleUpdate failed: ", String.valueOf(task.getException()));
                return;
            }
            try {
                // started is false when the flow could not be started for this info; it is only
                // logged.
                boolean started = manager.startUpdateFlowForResult(task.getResult(), AppUpdateType.FLEXIBLE, activity, REQUEST_CODE);
                NFDebug.LogD(TAG, "flexible update started=", String.valueOf(started));
            } catch (IntentSender.SendIntentException e) {
                NFDebug.LogE(TAG, e);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed flow is logged with no retry, and results for other request codes
        // pass through untouched.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            NFDebug.LogW(TAG, "update flow ended with result ", String.valueOf(resultCode));
        }
    }
}
