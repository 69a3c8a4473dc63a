/*
 * Runs Facebook sharing and page opening from events on the "Facebook_Share" channel: link shares,
 * Messenger shares, photo shares and game requests. share attaches the singleton and sets the
 * static listener. attach subscribes and schedules setUpWithIntent on TaskRunner, which reads the
 * inbound app-link target and builds the share dialog with its CallbackManager. Showing a dialog
 * raises AdManager's external-UI flag, and the dialog callbacks lower it. Events are ignored until
 * the image permission has been granted. Share results only arrive when activity results are
 * forwarded as "ActivityResult" events.
 */
package com.nf.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.nf.adapter.AdapterBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import manager.AdManager;

import callback.FacebookShareListener;

import java.io.File;
import java.util.Arrays;

import network.NetworkUtil;

import permission.PermissionHelper;

import task.TaskRunner;

import utils.FileUtil;
import com.nf.util.debug.NFDebug;
import utils.ToastUtil;

public class FacebookShare extends AdapterBase {
    private static FacebookShare instance;
    /**
     * Target URL of the inbound app link read during setup; openPage falls back to a fixed page
     * when it is null.
     */
    private Uri appUri;
    private String defaultText = "";
    private ShareDialog shareLinkDialog;
    private ShareLinkContent.Builder linkContentBuilder;
    /**
     * Set only by onPermissionGranted and never reset, so after the first grant every later event
     * is handled.
     */
    private boolean permissionGranted = false;
    private GameRequestDialog gameRequestDialog;
    protected static FacebookShareListener listener;
    /**
     * Serves shareLinkDialog, so it receives results for both link shares and photo shares; it is
     * fed from "ActivityResult" events with code 64207.
     */
    private CallbackManager callbackManager;
    private CallbackManager gameRequestCallbackManager;
    /**
     * Null until the first shareMessenger call; 64208 results that arrive before then are ignored.
     */
    private CallbackManager messengerCallbackManager;


    public FacebookShare() {
        logVersionName("nf_facebook_share_lib", "com.nf.facebook.share.BuildConfig");
    }

    public static void share(Activity act,FacebookShareListener callback){
        FacebookShare.getInstance().attach(act);
        setListener(callback);
    }

    protected static FacebookShare getInstance(){
        if(instance == null){
            instance = new FacebookShare();
        }
        return instance;
    }

    private void registerCallbacks(){
        // Shared by link and photo shares, since both use shareLinkDialog. Error and cancel both
        // report onShareFailed; only success reports onShareSuccess.
        FacebookCallback<com.facebook.share.Sharer.Result> linkShareCallback = new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onError(FacebookException e) {
                AdManager.getInstance().setExternalUiShowing(false);
                ToastUtil.show(mActivity, "Share fail");
                NFDebug.LogE("FB share>>>" + e.getMessage());
                if(listener != null){
                    listener.onShareFailed();
                }
            }

            @Override
            public void onSuccess(com.facebook.share.Sharer.Result sharerResult) {
                AdManager.getInstance().setExternalUiShowing(false);
                ToastUtil.show(mActivity, "Share success");
                if(listener != null){
                    listener.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                AdManager.getInstance().setExternalUiShowing(false);
                ToastUtil.show(mActivity, "Share cancel");
                if(listener != null){
                    listener.onShareFailed();
                }
            }
        };
        callbackManager = CallbackManager.Factory.create();
        // The dialog is bound to the activity held when setup runs; shareLink and shareImage
        // report failure while it is still null.
        shareLinkDialog = new ShareDialog(mActivity);
        shareLinkDialog.registerCallback(callbackManager, linkShareCallback);
        linkContentBuilder = new ShareLinkContent.Builder();

        gameRequestCallbackManager = CallbackManager.Factory.create();
        gameRequestDialog = new GameRequestDialog(mActivity);
        gameRequestDialog.registerCallback(gameRequestCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onError(FacebookException error) {

            }

            @Override
            public void onSuccess(GameRequestDialog.Result result) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void setUpWithIntent(){
        // This is null when the launching intent carries no app link, and openPage then uses its
        // fallback.
        appUri = AppLinks.getTargetUrlFromInboundIntent(mActivity,mActivity.getIntent());
        AppLinks.getAppLinkData(mActivity.getIntent());
        registerCallbacks();
    }

    private void onFacebookListener(NFEvent event){
        // Until the image permission has been requested, events only trigger the request and are not handled
        if(!permissionGranted){
            // Every event that arrives while the flag is false repeats the request. When
            // PermissionHelper invokes the callback, the flag is set whatever code it passes.
            PermissionHelper.request(mActivity, 99008, "android.permission.READ_MEDIA_IMAGES",(requestCode -> {
                onPermissionGranted(requestCode);
            }));
            return;
        }
        if(event != null) {
            if(event.mEventAction.equals("ShareText")){
                // Argument order is title, content, url, the same as for "ShareMessenger".
                shareLink(event.getString(0),event.getString(1),event.getString(2));
            }else if(event.mEventAction.equals("ShareMessenger")){
                shareMessenger(event.getString(0),event.getString(1),event.getString(2));
            }else if(event.mEventAction.equals("ActivityResult")){
                int requestCode = event.getInt(0);
                int resultCode = event.getInt(1);
                Intent data = (Intent) event.getObject(2);
                // Facebook share dialog request code
                if(requestCode == 64207) {
                    if (callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                // Facebook message dialog request code
                }else if(requestCode == 64208){
                    if (messengerCallbackManager != null) {
                        messengerCallbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }else if(event.mEventAction.equals("ShareToFriend")){
                shareGameRequest(event.getString(0),event.getString(1),event.getString(2));
            }else if(event.mEventAction.equals("ShareImage")){
                // The fourth argument is the boolean fullPath that FileUtil uses to resolve the
                // file name.
                shareImage(event.getString(0),event.getString(1),event.getString(2),event.getBool(3));
            }else if(event.mEventAction.equals("launchMarket")){
                openPage();
            }
        }
    }

    /**
     * url is parsed as the content URL.
     */
    private void shareLink(String title,String content,String url){
        // Offline, it shows a toast and reports failure before any dialog work.
        if(!NetworkUtil.isConnected(mActivity)){
            ToastUtil.show(mActivity, "No internet connection!");
            if(listener != null){
                listener.onShareFailed();
            }
            return;
        }
        // When the SDK cannot show a link share, failure is reported without a toast.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            // The title is used as the quote, and url is parsed into the content URL.
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setQuote(title).build();
            if(linkContent != null && shareLinkDialog != null) {
                AdManager.getInstance().setExternalUiShowing(true);
                shareLinkDialog.show(linkContent);
            }else{
                if(listener != null){
                    listener.onShareFailed();
                }
            }
        }else {
            if(listener != null){
                listener.onShareFailed();
            }
        }
    }
    
    private void shareMessenger(String title,String content,String url){
        if(!NetworkUtil.isConnected(mActivity)){
            ToastUtil.show(mActivity, "No internet connection!");
            if(listener != null){
                listener.onShareFailed();
            }
            return;
        }
        
        // Each call creates a new manager and dialog, so only the newest one receives 64208
        // results. Its callbacks clear the external-UI flag and log; the listener is not notified.
        messengerCallbackManager = CallbackManager.Factory.create();
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.registerCallback(messengerCallbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onError(FacebookException error) {
                AdManager.getInstance().setExternalUiShowing(false);
                NFDebug.LogE("send error");
            }

            @Override
            public void onSuccess(com.facebook.share.Sharer.Result result) {
                AdManager.getInstance().setExternalUiShowing(false);
                NFDebug.LogI("send success");
            }

            @Override
            public void onCancel() {
                AdManager.getInstance().setExternalUiShowing(false);
                NFDebug.LogI("send cancel");
            }
        });
        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setQuote(title).build();
        // If Messenger cannot show the content, nothing is reported and the external-UI flag stays
        // unchanged.
        if(MessageDialog.canShow(ShareLinkContent.class)){
            AdManager.getInstance().setExternalUiShowing(true);
            dialog.show(linkContent);
        }
    }

    /**
     * recipientId is wrapped in a one-element list. The request is shown through the static
     * GameRequestDialog.show, not through gameRequestDialog.
     */
    private void shareGameRequest(String recipientId,String title,String message){
        // There is no connectivity check and no result callback, so the listener never hears about
        // game requests.
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setRecipients(Arrays.asList(recipientId)).build();
        GameRequestDialog.show(mActivity, content);
    }

    public void attach(Activity act){
        mActivity = act;
        NFNotification.Subscribe("Facebook_Share",this,"onFacebookListener");
        // The subscription starts at once, but the dialogs are only built when the scheduled setup
        // runs.
        TaskRunner.run("FacebookShare",() -> setUpWithIntent());
    }

    /**
     * Offline, it only shows a toast; no listener is notified.
     */
    public void openPage() {
        if(!NetworkUtil.isConnected(mActivity)){
            ToastUtil.show(mActivity, "No internet connection!");
            return;
        }
        if (appUri == null) {
        	appUri = Uri.parse("https://business.facebook.com/sample-page-000000");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,appUri);
        // If no activity can handle the view intent, a toast is shown instead of a crash.
        try {
            mActivity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            ToastUtil.show(mActivity, "unable to find app");
        }
    }

    /**
     * fileName and fullPath are passed to FileUtil to locate the image. If the file is missing, the error
     * is logged and the method returns without notifying the listener.
     */
    public void shareImage(String arg1,String arg2,String fileName,boolean fullPath){
        // With no activity there is no way to resolve the path or show a dialog, so the method
        // returns without reporting.
        if(mActivity == null) return;
        if(ShareDialog.canShow(SharePhotoContent.class)){
            try{
                String filePath = FileUtil.getFilePath(mActivity,fileName,fullPath);
                File f = new File(filePath);
                if(!f.exists()){
                    NFDebug.LogE(">>> 分享截图文件不存在 " + filePath);
                    return;
                }
                // The decoded bitmap is wrapped in a one-photo SharePhotoContent and shown through
                // the link share dialog, so its outcome reaches linkShareCallback.
                Bitmap image = BitmapFactory.decodeFile(filePath);
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                if(content != null && shareLinkDialog != null) {
                    // The flag is raised at once, while show is posted to the UI thread through
                    // runOnUiThread.
                    AdManager.getInstance().setExternalUiShowing(true);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareLinkDialog.show(content);
                        }
                    });
                }else{
                    if(listener != null){
                        listener.onShareFailed();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // When photo sharing is unavailable, a toast is shown and failure is reported.
            ToastUtil.show(mActivity, "share fail");
            if(listener != null){
                listener.onShareFailed();
            }
        }
    }

    public static void setListener(FacebookShareListener l) {
        listener = l;
    }

    /**
     * The request code is ignored; any callback from PermissionHelper unlocks event handling.
     */
    private void onPermissionGranted(int requestCode){
        permissionGranted = true;
    }
}
