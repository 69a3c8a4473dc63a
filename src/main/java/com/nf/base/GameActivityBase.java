/*
 * Abstract Cocos2d-x activity that forwards each lifecycle callback, activity result, new intent
 * and window attach to the shared activity manager. In onCreate it starts the push JNI service,
 * registers the activity with a message handler and a foreground callback, and hands launchers for
 * image picking and permission requests to the image and permission managers. When the manager
 * reports a return to the foreground, onEnterForeground schedules a notice to the game on the GL
 * thread. Subclasses must implement onFocusGained and may override onMessage.
 */
package com.nf.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import callback.MessageHandler;
import callback.ResultCallback;

import com.nf.service.JavaToJsService;
import com.nf.service.PushJniService;
import com.nf.util.debug.NFDebug;

import java.util.Map;

import manager.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import app.res.IdConstants;
import utils.GaidLoader;

public abstract class GameActivityBase extends Cocos2dxActivity {

    /**
     * registerForActivityResult must be called before the activity reaches STARTED; a field
     * initializer runs during construction, which meets that rule. The contract yields a null Uri
     * when the user cancels.
     */
    private final ActivityResultLauncher pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), GameActivityBase::deliverPickedImage);

    /**
     * Delivers the picked Uri, possibly null, only if the image manager currently has a callback
     * set; otherwise the result is dropped.
     */
    private static void deliverPickedImage(Uri uri) {
        if (AdManager.getImageMgr().getImageCallback() != null) {
            AdManager.getImageMgr().getImageCallback().onImagePicked(uri);
        }
    }

    /**
     * The map from RequestMultiplePermissions pairs each requested permission name with whether it
     * was granted.
     */
    private static void dispatchPermissionResult(Map map) {
        AdManager.getPermissionMgr().onPermissionResult(map);
    }

    /**
     * The flag is read on the calling thread; the call into the game then runs on the GL thread.
     * Only exceptions thrown while scheduling are caught here, not ones thrown inside run.
     */
    protected void onEnterForeground() {
        boolean useNativeBridge = GaidLoader.isEnabled(IdConstants.gameNativeBridge);
        try {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    NFDebug.LogD("nf_common", "imageLoaded"," imageLoaded > enterForeground");
                    if (useNativeBridge) {
                        PushJniService.enterForeground();
                    } else {
                        JavaToJsService.getInstance().enterForeground();
                    }
                }
            });
        } catch (Exception e) {
            NFDebug.LogE("nf_max", e);
        }
    }
    /**
     * Called each time the window gains focus, never on focus loss.
     */
    public abstract void onFocusGained();

    /**
     * Receives every message routed through the handler registered in onCreate; the default
     * ignores them.
     */
    protected void onMessage(Message msg) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdManager.getActivityMgr().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdManager.getActivityMgr().onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PushJniService().init(this);
        // The result callback ignores its argument and always triggers onEnterForeground.
        AdManager.getActivityMgr().setupActivity(this, new MessageHandler() {
            @Override
            public void handleMessage(Message message) {
                onMessage(message);
            }
        }, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                onEnterForeground();
            }
        });
        // Runs after setupActivity so the manager already holds this activity and its callbacks.
        AdManager.getActivityMgr().onActivityCreated();

        AdManager.getImageMgr().setImageLauncher(pickImageLauncher);
        // Registering here is still allowed because onCreate finishes before the activity is
        // STARTED.
        ActivityResultLauncher<String[]> permissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), GameActivityBase::dispatchPermissionResult);
        AdManager.getPermissionMgr().setPermissionLauncher(permissionLauncher);
    }

    @Override
    protected void onDestroy() {
        NFDebug.LogI("app onDestroy");
        super.onDestroy();
        AdManager.getActivityMgr().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdManager.getActivityMgr().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getActivityMgr().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getActivityMgr().onResume();
    }

    @Override
    protected void onStop() {
        NFDebug.LogD("Cocos2dxActivityBase onStop");
        super.onStop();
        AdManager.getActivityMgr().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        NFDebug.LogD("nf_common","onWindowFocusChanged" +hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            onFocusGained();
        }
    }

    public void showAdInspector(View v) {
        if(AdManager.getAdsMgr() != null && AdManager.getAdsMgr().getAdBase() != null) {
            AdManager.getAdsMgr().getAdBase().showAdInspector();
            // After opening the inspector the manager is told no ad is showing.
            AdManager.getActivityMgr().setAdShowing(false);
        }
    }
}
