package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's share dialog (a sign-in service), request code 64207. Links can
 * always be shared; photos only through the installed Facebook app.
 */
public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, 64207);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != SharePhotoContent.class || isInstalled("com.facebook.katana");
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        return new Intent("com.facebook.platform.PLATFORM_ACTIVITY").putExtras(content.getParams());
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }
}
