/*
 * Adapter that turns GooglePlayCore events into in-app review and app update flows and opens the
 * Play Store listing. getInstance creates the singleton on first use and registers it in the
 * adapter hub. initActivity subscribes to the GooglePlayCore channel and, when a Firebase adapter
 * is registered, sends itself an appUpdate event; onEventAction posts that to handleUpdate, which
 * reads a remote value to decide whether to check for updates. Activity results go to the update
 * helper once it exists.
 */
package com.nf.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import firebase.FirebaseHelper;
import analytics.StatTracker;

import com.nf.adapter.AdapterBase;
import com.nf.event.NFEvent;
import com.nf.util.debug.NFDebug;

import common.GooglePlayConstants;

import events.AdPlatformType;
import events.EventListener;

import manager.AdManager;

import payload.EmptyActionData;

import review.ReviewHelper;

import update.AppUpdateHelper;

public class GooglePlayCoreMgr extends AdapterBase implements EventListener {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GooglePlayCoreMgr instance;
    ReviewHelper reviewHelper;
    AppUpdateHelper updateHelper;
    public GooglePlayCoreMgr() {
        logVersionName("nf_google_play_core", "com.nf.google.play.core.BuildConfig");
    }

    /**
     * The helper is dropped after each launch, so every review request builds a fresh one.
     */
    private void requestReview() {
        if(reviewHelper == null){
            reviewHelper = new ReviewHelper();
        }
        reviewHelper.launchReview(getActivity());
        reviewHelper = null;
    }

    /**
     * An event with no argument reaches here as "" because getString returns "" for a missing
     * slot. With an empty type, a remote value of 0 or 3 skips the check, while 1 or 2 runs
     * checkUpdate. The flexible type starts a flexible update regardless of that value; any other
     * type does nothing.
     */
    private void handleUpdate(String type) {
        if (type.isEmpty()) {
            String updateKey = GooglePlayConstants.APP_UPDATE_KEY;
            long updateValue = FirebaseHelper.getInstance().getLong(updateKey);
            NFDebug.LogD("nf_google_play_core", updateKey + "=" + updateValue);
            if (updateValue > 0 && updateValue != 3) {
                if(updateHelper == null){
                    updateHelper = new AppUpdateHelper();
                }
                updateHelper.checkUpdate(getActivity());
            }
        } else if (type.equals(GooglePlayConstants.UPDATE_FLEXIBLE)) {
            if(updateHelper == null){
                updateHelper = new AppUpdateHelper();
            }
            updateHelper.startFlexibleUpdate(getActivity());
            NFDebug.LogD("nf_google_play_core", "updateFlexible");
        }
    }

    public static GooglePlayCoreMgr getInstance() {
        if(instance == null){
            instance = new GooglePlayCoreMgr();
            AdManager.getAdapterHub().addAdapters("nf_google_play_core", instance);
        }
        return instance;
    }

    /**
     * Builds the listing URL from this app's package name and aims the intent at the Play Store
     * app.
     */
    public void gotoStore(Activity activity) {
        String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String storePackage = "com.android.vending";
        openUrl(activity,storeUrl,storePackage);
    }

    /**
     * First tries the intent restricted to packageName; if nothing resolves, it falls back to an
     * unrestricted intent so any handler can open the URL. Success is tracked once startActivity
     * returns; an ActivityNotFoundException from either attempt is logged and tracked as failure.
     */
    public void openUrl(Activity activity, String httpUrl, String packageName) {
        Uri uri = Uri.parse(httpUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (packageName != null && !packageName.isEmpty())
                intent.setPackage(packageName);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }else{
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent2);
            }
            StatTracker.track("nf_google_play_core", GooglePlayConstants.OPEN_STORE_SUCCESS, "",0);
        } catch (ActivityNotFoundException e) {
            NFDebug.LogE("nf_google_play_core", e);
            StatTracker.track("nf_google_play_core", GooglePlayConstants.OPEN_STORE_FAIL, "",0);
        }
    }


    @Override
    protected void initActivity() {
        AdManager.getEventHub().subscribe(AdPlatformType.GooglePlayCore,this);
        // The update path reads its setting through FirebaseHelper, so the automatic check is sent
        // only when the Firebase adapter is present.
        if (AdManager.getAdapterHub().getAdapter("nf_firebase")  != null) {
            AdManager.getEventHub().send(AdPlatformType.GooglePlayCore, "appUpdate");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // updateHelper stays null until handleUpdate first creates it, so results arriving earlier
        // are ignored.
        if (updateHelper != null)
        updateHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventAction(NFEvent event) {
        if (event.mEventAction.equals("Empty")) {
            com.alibaba.fastjson2.JSON.parseObject(event.getString(), EmptyActionData.class);
            // The parsed payload is never used.
        } else {
            switch (event.mEventAction) {
                // Both capitalizations lead to the same review request.
                case "GotoReview":
                case "gotoReview": {
                    // Posted through AdManager, so the review starts later rather than inside this
                    // event callback.
                    AdManager.getInstance().post(() -> requestReview());
                    break;
                }
                case "appUpdate": {
                    // The type is read now and captured by the lambda; as the last case it leaves
                    // the switch without a break.
                    String type = event.getString();
                    AdManager.getInstance().post(() -> handleUpdate(type));
                }
            }
        }
    }
}
