/*
 * Passes app events from the notification bus to the Facebook SDK's AppEventsLogger. start creates
 * the shared singleton, and initialize subscribes it to the "Facebook_Logger" channel. It then
 * turns on automatic event logging and advertiser-ID collection and builds the logger. Until that
 * logger exists, every incoming event is dropped without notice.
 */
package com.nf.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nf.adapter.AdapterBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

public class FacebookLogger extends AdapterBase {
    @SuppressLint("StaticFieldLeak")
    private static FacebookLogger instance;
    /**
     * Static and set only in initialize, so all logging goes through the most recently built
     * logger; a null value means nothing is logged.
     */
    private static AppEventsLogger appEventsLogger;

    public FacebookLogger() {
        logVersionName("nf_facebook_lib","com.nf.facebook.lib.BuildConfig");
    }

    protected static FacebookLogger getInstance(){
        if(instance == null){
            instance = new FacebookLogger();
        }
        return instance;
    }

    private void logEvent(String name,Bundle bundle){
        if(appEventsLogger != null) {
            appEventsLogger.logEvent(name, bundle);
        }
    }

    private void logEventWithValue(String name,Double logValue,Bundle bundle){
        if(appEventsLogger != null) {
            appEventsLogger.logEvent(name, logValue, bundle);
        }
    }

    /**
     * "LogEvent" with more than two arguments is read as name, Double value and Bundle; with two,
     * as name and Bundle. For example, a count of 3 takes the value path. "LogEvent_NFBundle"
     * reads argument 1 as an NFBundle and converts it to a Bundle before logging. Other actions
     * are ignored.
     */
    private void onFacebookListener(NFEvent event){
        if(event != null) {
            if(event.mEventAction.equals("LogEvent")){
                if(appEventsLogger != null) {
                    if(event.getCount() > 2){
                        // The second argument must hold a Double, because the cast unboxes it; any
                        // other type throws.
                        logEventWithValue(event.getString(0),(double)event.getObject(1),(Bundle) event.getObject(2));
                    }else {
                        String eventName = event.getString(0);
                        Bundle bundle = (Bundle) event.getObject(1);
                        logEvent(eventName, bundle);
                    }
                }
            }else if(event.mEventAction.equals("LogEvent_NFBundle")){
                if (appEventsLogger != null) {
                    NFBundle nfBundle = (NFBundle) event.getObject(1);
                    logEvent(event.getString(0),nfBundle.toBundle());
                }
            }
        }
    }

    protected void initialize(Activity act){
        mActivity = act;
        // The subscription is made before the logger is built, so an event that arrives in between
        // is dropped by the null checks.
        NFNotification.Subscribe("Facebook_Logger",this,"onFacebookListener");
        try {
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        } catch (Exception e) {
            // If setting an SDK flag throws, the exception goes to the "Firebase_Data_Log" channel
            // as "LogException", and the logger is still created below.
            NFNotification.PushData("Firebase_Data_Log","LogException",e);
        }
        appEventsLogger = AppEventsLogger.newLogger(mActivity);
    }

    public static void start(Activity act){
        FacebookLogger.getInstance().initialize(act);
    }
}
