package firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.adapter.AdapterBase;
import com.nf.model.NFList;
import com.nf.util.debug.NFDebug;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import callback.DataCallback;
import events.AdPlatformType;
import flags.FeatureFlags;
import manager.AdManager;

/**
 * Remote config and analytics, registered as the "nf_firebase" adapter.
 */
public class FirebaseHelper extends AdapterBase {
    private static FirebaseHelper instance;

    public static synchronized FirebaseHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseHelper();
            AdManager.getAdapterHub().addAdapters("nf_firebase", instance);
        }
        return instance;
    }

    public void logEvent(String name) {
        logEvent(name, new Bundle());
    }

    public void logEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(AdManager.getActivityMgr().getApplication()).logEvent(name, params);
    }

    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    /**
     * Fetches and activates the remote values. Each value then goes to the ad SDK as a
     * "remoteConfig" event (key, value), and the callback gets them as a list of {key, value}
     * objects, or null when the fetch failed.
     */
    public static void fetchRemoteConfig(int channelId, DataCallback callback) {
        getInstance();
        NFDebug.LogD("nf_firebase", "fetchRemoteConfig channel=", String.valueOf(channelId));
        FirebaseRemoteConfig.getInstance().fetchAndActivate(success -> {
            FeatureFlags.setEnabled(success);
            if (!success) {
                callback.onResult(null);
                return;
            }
            NFList list = new NFList();
            for (Map.Entry<String, String> e : FirebaseRemoteConfig.getInstance().getAll().entrySet()) {
                AdManager.getEventHub().send(AdPlatformType.AdmobMgr, "remoteConfig", e.getKey(), e.getValue());
                try {
                    list.add(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
                } catch (JSONException ex) {
                    NFDebug.LogE("nf_firebase", ex);
                }
            }
            callback.onResult(list);
        });
    }
}
