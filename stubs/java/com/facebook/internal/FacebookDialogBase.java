package com.facebook.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's dialog base (a sign-in service): show(content) opens the dialog's
 * screen for result under the dialog's request code; the result, handed to the CallbackManager,
 * is RESULT_OK (success), RESULT_CANCELED, or data with an "error" extra.
 */
public abstract class FacebookDialogBase<CONTENT, RESULT> {
    protected static Context appContext;
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        appContext = activity.getApplicationContext();
    }

    protected abstract Intent createIntent(CONTENT content);

    protected abstract RESULT createResult(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(createResult(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(createIntent(content), requestCode);
    }

    protected static boolean isInstalled(String packageName) {
        try {
            return appContext != null && appContext.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
