package manager;

import android.os.Bundle;

import com.nf.ad.data.AdInfo;

import firebase.FirebaseHelper;

/**
 * Where the ad SDKs report to the app: paid revenue goes to analytics, remote values come from
 * remote config.
 */
public class ListenerHub {
    public void notifyRevenue(AdInfo info) {
        Bundle params = new Bundle();
        params.putString("ad_platform", info.mAdPlatform);
        params.putString("ad_source", info.mNetWorkId);
        params.putInt("ad_type", info.mType);
        params.putDouble("value", info.mRevenue);
        FirebaseHelper.getInstance().logEvent("ad_revenue", params);
    }

    public String getRemoteString(String key) {
        return FirebaseHelper.getInstance().getString(key);
    }
}
