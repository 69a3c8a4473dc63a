package com.nf.service;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

import utils.GaidLoader;

/**
 * The app's properties for analytics: channel and version are set as user properties once the
 * activity is up.
 */
public class PropertyService {
    private static final PropertyService instance = new PropertyService();

    public static PropertyService getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.setUserProperty("channel", GaidLoader.getChannel());
        analytics.setUserProperty("version_name", GaidLoader.getVersionName());
    }
}
