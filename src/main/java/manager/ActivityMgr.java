/*
 * Registers itself for the application's activity lifecycle and counts started activities to tell
 * when the app goes to the background and comes back. On a real return it calls the foreground
 * callback, but not when an ad or an outside screen caused the absence. It passes the game
 * activity's own lifecycle calls to every registered adapter and delivers that activity's messages
 * through a main-thread Handler. attachApplication must come first so that the counting runs, and
 * setupActivity must come before sendMessage, which would otherwise find no handler.
 */
package manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nf.adapter.AdapterBase;

import java.util.function.Consumer;

import callback.MessageHandler;
import callback.ResultCallback;

/**
 * Follows the game activity: hands its creation, results and lifecycle on to the registered
 * adapters, delivers its messages, and tells it when the app returns from the background.
 */
public class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    private Application application;
    private Activity activity;
    private MessageHandler messageHandler;
    private ResultCallback foregroundCallback;
    private Handler handler;
    /**
     * Started minus stopped activities; 0 means none of the app's activities is visible.
     */
    private int startedActivities = 0;
    private boolean inBackground = false;
    private boolean adShowing = false;
    private boolean externalUiShowing = false;

    /**
     * A new application is a new process: nothing of it has started yet.
     */
    public void attachApplication(Application app) {
        application = app;
        startedActivities = 0;
        inBackground = false;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setupActivity(Activity act, MessageHandler msgHandler, ResultCallback onForeground) {
        activity = act;
        messageHandler = msgHandler;
        foregroundCallback = onForeground;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The field is read at delivery, so queued messages reach whichever MessageHandler
                // setupActivity set last.
                if (messageHandler != null) {
                    messageHandler.handleMessage(msg);
                }
            }
        };
    }

    public void sendMessage(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    private void forEachAdapter(Consumer<AdapterBase> call) {
        // all hands back a copy, so an adapter registered during the loop does not disturb it.
        for (AdapterBase adapter : AdManager.getAdapterHub().all()) {
            call.accept(adapter);
        }
    }

    public void onActivityCreated() {
        forEachAdapter(adapter -> adapter.onActivityCreated(activity));
    }

    public void onAttachedToWindow() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachAdapter(adapter -> adapter.onActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        forEachAdapter(adapter -> adapter.onNewIntent(intent));
    }

    public void onPause() {
        forEachAdapter(AdapterBase::onPause);
    }

    public void onResume() {
        forEachAdapter(AdapterBase::onResume);
    }

    public void onStop() {
        forEachAdapter(AdapterBase::onStop);
    }

    public void onDestroy() {
        forEachAdapter(AdapterBase::onDestroy);
    }

    /**
     * Set when a full-screen ad or an ad click takes the user out of the game.
     */
    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    void setExternalUiShowing(boolean showing) {
        externalUiShowing = showing;
    }

    @Override
    public void onActivityStarted(Activity act) {
        startedActivities++;
        // Only the step from 0 to 1 after a background stop counts: stopping the last activity
        // gives count 0 and inBackground true, starting it again gives count 1, and the callback
        // runs once.
        if (startedActivities == 1 && inBackground) {
            inBackground = false;
            // A return from an ad or an outside screen is no return from the background.
            if (adShowing || externalUiShowing) {
                adShowing = false;
                // Both flags are cleared so that the next real return is reported.
                externalUiShowing = false;
            } else if (foregroundCallback != null) {
                foregroundCallback.onResult(act);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity act) {
        startedActivities--;
        // A rotation stops and restarts the activity; isChangingConfigurations keeps that from
        // being taken for going to the background.
        if (startedActivities == 0 && !act.isChangingConfigurations()) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    @Override
    public void onActivityPaused(Activity act) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity act) {
    }
}
