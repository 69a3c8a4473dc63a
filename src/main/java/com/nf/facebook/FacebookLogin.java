/*
 * Runs Facebook login through the notification bus. login sets the static listener and attaches
 * the singleton to an activity. attach subscribes to "Facebook_Login" for actions and
 * "Facebook_Get" for queries, then schedules setUp on TaskRunner to register the login callback,
 * the access-token tracker and the profile tracker. Login results, token changes, profile data and
 * friend lists reach the static FacebookLoginListener. The login result only arrives if activity
 * results are forwarded as "ActivityResult" events, which hand them to the CallbackManager.
 */
package com.nf.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nf.adapter.AdapterBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import manager.AdManager;

import callback.FacebookLoginListener;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import task.TaskRunner;

import com.nf.util.debug.NFDebug;
import utils.ToastUtil;

public class FacebookLogin extends AdapterBase {
    @SuppressLint("StaticFieldLeak")
    private static FacebookLogin instance;
    private CallbackManager callbackManager;
    /**
     * Static, and replaced by each login or setListener call; every use checks it for null first.
     */
    protected static FacebookLoginListener callback;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Seeded from the SDK's current token in registerCallbacks and then replaced by the tracker.
     * doLogin only starts a new login while this is null.
     */
    private AccessToken accessToken;
    private ProfileTracker profileTracker;
    /**
     * Empty until a login succeeds; getOpenId turns the empty value into the text "null".
     */
    private String openId = "";
    public FacebookLogin() {
        logVersionName("nf_facebook_login_lib","com.nf.facebook.login.BuildConfig");
    }

    /**
     * attach runs first, so the subscriptions and the scheduled setup exist before the listener is
     * replaced.
     */
    public static void login(Activity act,FacebookLoginListener callback){
        FacebookLogin.getInstance().attach(act);
        setListener(callback);
    }

    protected static FacebookLogin getInstance(){
        if(instance == null){
            instance = new FacebookLogin();
        }
        return instance;
    }

    private void registerCallbacks(){
        callbackManager = CallbackManager.Factory.create();
        // Error and cancel both report onLoginFailed, so the listener cannot tell them apart; only
        // the toast text differs. Every branch clears the external-UI flag that doLogin set.
        final FacebookCallback<LoginResult> loginCallback =
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onError(FacebookException e) {
                        AdManager.getInstance().setExternalUiShowing(false);
                        ToastUtil.show(mActivity, "Login fail");
                        NFDebug.LogE("Facebook=" + e.toString());
                        if(callback != null) {
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        ToastUtil.show(mActivity, "Login success");
                        AdManager.getInstance().setExternalUiShowing(false);
                        openId = result.getAccessToken().getUserId();
                        if(callback != null) {
                            // onUserId comes before onLoginSuccess, so getOpenId already returns
                            // the new id when the success handler runs.
                            callback.onUserId(openId);
                            callback.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        AdManager.getInstance().setExternalUiShowing(false);
                        ToastUtil.show(mActivity, "Login cancel");
                        if(callback != null) {
                            callback.onLoginFailed();
                        }
                    }
                };
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
                if(callback != null) {
                    callback.onAccessTokenChanged();
                }
            }
        };
        // The token is read after the tracker is created, so a token that exists at startup counts
        // as logged in even if no change event fires.
        accessToken = AccessToken.getCurrentAccessToken();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // A null profile, as after logout, sends no callback.
                if(currentProfile != null){
                    // The picture URI is requested at 100 by 100 pixels and sent as "url" together
                    // with "id" and "name".
                    Uri url = currentProfile.getProfilePictureUri(100,100);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id",currentProfile.getId());
                        obj.put("url",url.toString());
                        obj.put("name",currentProfile.getName());
                        if(callback != null){
                            callback.onProfileLoaded(obj);
                        }
                    } catch (JSONException e) {
                        // A JSON failure is only printed, and the listener gets no profile.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void setUp(){
        AppLinks.getAppLinkData(mActivity.getIntent());
        registerCallbacks();
    }

    /**
     * Dispatches by action. "ActivityResult" carries the request code, result code and Intent as
     * arguments 0 to 2. "ShareToFriend" carries friend id, title and message.
     */
    private void onFacebookLoginListener(NFEvent event){
        if(event != null){
            if(event.mEventAction.equals("Login")){
                doLogin();
            }else if(event.mEventAction.equals("Logout")){
                logout();
            }else if(event.mEventAction.equals("ActivityResult")){
                int requestCode = event.getInt(0);
                int resultCode = event.getInt(1);
                Intent data = (Intent) event.getObject(2);
                // Facebook login request code
                if(requestCode == 64206) {
                    if (callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }else if(event.mEventAction.equals("ShareToFriend")){
                // The request is re-published on the "Facebook_Share" channel, where FacebookShare
                // turns it into a game request.
                shareToFriend(event.getString(0),event.getString(1),event.getString(2));
            }else if(event.mEventAction.equals("FriendIds")){
                requestFriendIds();
            }
        }
    }

    /**
     * Answers synchronous queries on "Facebook_Get". Only "GetOpenId" returns a value; anything
     * else returns null.
     */
    private Object onGetListener(NFEvent event){
        if(event != null){
            if(event.mEventAction.equals("GetOpenId")){
                return getOpenId();
            }
        }
        return null;
    }

    /**
     * Sends a "me" request and a "my friends" request as one async batch on the current token.
     * Only the friends result reaches the listener, as a JSONArray.
     */
    private void requestFriendIds(){
        GraphRequest.GraphJSONObjectCallback meCallback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

            }
        };

        GraphRequest.GraphJSONArrayCallback friendsCallback = new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                if(callback != null){
                    callback.onFriendsLoaded(objects);
                }
            }
        };
        
        GraphRequestBatch graphRequests = new GraphRequestBatch(
                GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), meCallback),
                GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), friendsCallback)
        );

        graphRequests.addCallback(new GraphRequestBatch.Callback() {
            @Override
            public void onBatchCompleted(GraphRequestBatch graphRequests) {

            }
        });
        
        graphRequests.executeAsync();
    }

    /**
     * Example: before any login openId is "", so the first call stores and returns "null". A later
     * successful login overwrites it with the real id.
     */
    protected String getOpenId(){
        if(Objects.equals(openId, "")){
            openId = "null";
        }
        return openId;
    }


    public void attach(Activity act){
        mActivity = act;
        NFNotification.Subscribe("Facebook_Login",this,"onFacebookLoginListener");
        NFNotification.Subscribe("Facebook_Get",this,"onGetListener");
        TaskRunner.run("FacebookLogin", () -> setUp());
    }

    /**
     * Offline, it shows a toast and reports failure. With a token already held, it logs out and
     * reports failure instead of reusing the token, so the caller must send "Login" again.
     * Otherwise it asks for public_profile and raises the external-UI flag, which the login
     * callbacks clear.
     */
    protected void doLogin() {
        if (NetworkUtil.isConnected(mActivity)) {
            if (hasNoAccessToken()) {
                List<String> permissions = Arrays.asList("public_profile");
                LoginManager.getInstance().logInWithReadPermissions(mActivity, permissions);
                AdManager.getInstance().setExternalUiShowing(true);
            } else {
                logout();
                if(callback != null){
                    ToastUtil.show(mActivity, "Login fail");
                    callback.onLoginFailed();
                }
            }
        } else {
            ToastUtil.show(mActivity, "No internet connection!");
            if(callback != null){
                callback.onLoginFailed();
            }
        }
    }
    public static void setListener(FacebookLoginListener callback){
        FacebookLogin.callback = callback;
    }

    private boolean hasNoAccessToken() {
        return accessToken == null;
    }

    private void shareToFriend(String friendId,String title,String message){
        NFNotification.PushData("Facebook_Share","ShareToFriend",friendId,title,message);
    }

    /**
     * Logging out clears the SDK's current token, which makes the tracker set accessToken to null
     * so that the next doLogin can start a login.
     */
    protected void logout(){
        LoginManager.getInstance().logOut();
    }
}
