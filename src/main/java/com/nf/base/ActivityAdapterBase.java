/*
 * Abstract adapter base that keeps loaded, active and ready flags, and leaves support checks,
 * action requests and release to subclasses.
 */
package com.nf.base;

import android.app.Activity;

import com.nf.adapter.AdapterBase;

import callback.ActivityHost;

public abstract class ActivityAdapterBase extends AdapterBase {

    protected boolean loaded = false;
    protected boolean active = false;
    /**
     * Unlike the other two flags, this one has no initializer and starts at Java's default of
     * false.
     */
    protected boolean ready;

    public boolean isReady() {
        return ready;
    }
    public boolean isLoaded() {
        return loaded;
    }

    public abstract boolean checkSupported();
    public abstract void requestAction(Activity activity, int i, ActivityHost activityHost);
    public abstract void release();
}
