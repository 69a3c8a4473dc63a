package com.nf.facebook;

import android.app.Activity;

import manager.AdManager;

/**
 * Starts the Facebook adapters on the current activity: login, share and the app events logger.
 */
public class FacebookSetup {
    public static void init() {
        Activity activity = AdManager.getActivityMgr().getActivity();
        FacebookLogin.getInstance().attach(activity);
        FacebookShare.getInstance().attach(activity);
        FacebookLogger.start(activity);
    }
}
