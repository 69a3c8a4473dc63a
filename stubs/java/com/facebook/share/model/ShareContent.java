package com.facebook.share.model;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's share content base (a sign-in service): the content as the
 * parameters that the dialog's screen gets.
 */
public abstract class ShareContent {
    private final Bundle params;

    protected ShareContent(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
