package com.nf.adapter;

import android.app.Activity;
import android.content.Intent;

import com.nf.util.debug.NFDebug;

import manager.AdManager;

/**
 * Base of every SDK adapter that AdManager's registry holds. The activity manager hands the
 * activity's creation, results and lifecycle on to each registered adapter.
 */
public abstract class AdapterBase {
    protected Activity mActivity;

    /**
     * Logs the VERSION_NAME of the given BuildConfig class, or that the class is missing.
     */
    protected void logVersionName(String tag, String buildConfigClass) {
        try {
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            NFDebug.LogI(tag, " version=", String.valueOf(version));
        } catch (ReflectiveOperationException e) {
            NFDebug.LogI(tag, " version unknown: ", buildConfigClass);
        }
    }

    /**
     * Takes the activity from the activity manager; subclasses start their work here.
     */
    protected void initActivity() {
        mActivity = AdManager.getActivityMgr().getActivity();
    }

    public final void onActivityCreated(Activity activity) {
        mActivity = activity;
        initActivity();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
