package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback (a sign-in service) of a login or a dialog.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
