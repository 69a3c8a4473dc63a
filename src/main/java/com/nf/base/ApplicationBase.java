/*
 * Application subclass that gives the process its own WebView data directory suffix on Android P
 * and later before anything else runs. On creation it registers itself with the activity manager
 * and then runs process, tool and startup initialization in that order.
 */
package com.nf.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import manager.AdManager;
import tools.ProcessInit;

public class ApplicationBase extends Application {
    protected void setWebViewSuffix() {
        // The suffix API exists only from API 28, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            WebView.setDataDirectorySuffix("my_suffix");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // WebView.setDataDirectorySuffix throws once WebView has been initialized in the process,
        // so it runs here in attachBaseContext, ahead of onCreate and any WebView use.
        setWebViewSuffix();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getActivityMgr().attachApplication(this);
        ProcessInit.init(this);
        AdManager.getToolMgr().init();
        AdManager.getStartupMgr().init();
    }

}
