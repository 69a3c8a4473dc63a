package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's messenger dialog (a sign-in service), request code 64208: it
 * shares through the Messenger app, so it can show only when that app is installed.
 */
public class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    private static final String MESSENGER = "com.facebook.orca";

    public MessageDialog(Activity activity) {
        super(activity, 64208);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return isInstalled(MESSENGER);
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        return new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage(MESSENGER).putExtras(content.getParams());
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }
}
