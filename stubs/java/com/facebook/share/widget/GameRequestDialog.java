package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

/**
 * Stand-in for the Facebook SDK's game request dialog (a sign-in service), request code 64210
 * (the SDK's game request offset from 64206).
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity, 64210);
    }

    public static void show(Activity activity, GameRequestContent content) {
        new GameRequestDialog(activity).show(content);
    }

    @Override
    protected Intent createIntent(GameRequestContent content) {
        return new Intent("com.facebook.platform.PLATFORM_ACTIVITY").putExtras(content.getParams());
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result();
    }
}
