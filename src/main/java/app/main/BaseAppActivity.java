/*
 * Base activity for a Cocos2d-x game that connects the Android lifecycle, Facebook, Firebase and
 * deep links to native game code through PushJniService and JniService. Startup runs as a chain of
 * message codes: login posts 8000, onMessage turns 8000 into initSdk, and initSdk schedules 5000
 * for remote config and 4000 for social setup. Results from Facebook, remote config and new deep
 * links are handed to native code inside runOnGLThread. The static instance, set in onCreate, is
 * the object that every callback here uses, so those paths rely on onCreate having run first.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.nf.base.GameActivityBase;
import com.nf.model.NFList;
import com.nf.pool.thread.NFThreadPool;
import com.nf.service.PropertyService;
import com.nf.service.PushJniService;
import com.nf.util.debug.NFDebug;
import com.alranix.service.AdsBroadcastService;
import com.alranix.service.JniService;

import manager.AdManager;
import build.AppInfo;
import callback.ActivityHost;
import callback.DataCallback;
import com.nf.facebook.FacebookLogin;
import callback.FacebookLoginListener;
import com.nf.facebook.FacebookSetup;
import com.nf.facebook.FacebookShare;
import callback.FacebookShareListener;
import firebase.FirebaseHelper;
import flags.FeatureFlags;
import events.AdPlatformType;
import sdk.SdkLauncher;
import startup.StartupManager;
import utils.DensityUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppActivity extends GameActivityBase {
    /**
     * Static handle to the most recently created activity; every Facebook, deep link and GL-thread
     * callback in this class reads it.
     */
    public static BaseAppActivity instance;
    public int pendingRequest = -1;
    /**
     * Copied from AppInfo.channelId in onCreate and passed to the remote config fetch handled
     * under message 5000.
     */
    public static int channelId;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * No-op hook, like the other empty methods here; subclasses override only the ones they need.
     */
    public void onBeforeInit() {

    }

    public void onNativeEvent(int what) {

    }

    public abstract void initGame();

    /**
     * Signs data synchronously on the calling thread and moves service setup onto the pool thread.
     * It then queues the rest by delay: 5000 is due after 100 ms and 4000 after 500 ms, so the
     * remote config fetch is due ahead of Facebook setup.
     */
    public void initSdk() {
        PushJniService.signData(instance);
        NFThreadPool.execute("BaseAppActivity InitSdk", this::initServices, "initData");

        AdManager.getHandler().sendMessage(4000, 500L);
        AdManager.getHandler().sendMessage(5000, 100L);
    }

    /**
     * Posts 8000 with no delay, which onMessage answers by calling initSdk, then starts
     * StartupManager with a callback that ignores its result.
     */
    private void startLogin() {
        AdManager.getHandler().sendMessage(8000, 0L);
        StartupManager.getInstance().start(this, 0, new ActivityHost() {
            @Override
            public void onCallBack(int requestCode, String msg) {

            }
        });
    }

    /**
     * Registers the Facebook share and login listeners; every result except the user id is passed
     * to PushJniService inside runOnGLThread.
     */
    private void initSocialSdks() {
        FacebookSetup.init();
        FacebookShare.setListener(new FacebookShareListener() {
            @Override
            public void onShareFailed() {
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PushJniService.shareFail();
                    }
                });
            }

            @Override
            public void onShareSuccess() {
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PushJniService.shareSuccess();
                    }
                });
            }
        });

        FacebookLogin.setListener(new FacebookLoginListener() {
            @Override
            public void onProfileLoaded(JSONObject data) {
                // Both keys are required: if name or url is missing, getString throws, the
                // exception is printed and nothing is sent. For example, name A and url B are
                // joined into the single string A|B.
                try {
                    String name = data.getString("name");
                    String url = data.getString("url");
                    String message = new StringBuffer()
                            .append(name)
                            .append("|")
                            .append(url).toString();
                    instance.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("FB>>>>>>", message);
                            PushJniService.sendFacebookUserData(message);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserId(String openId) {
                // Forwarded directly on the listener's calling thread instead of being posted to
                // the GL thread like the other results.
                PushJniService.sendFacebookId(openId);
            }

            @Override
            public void onLoginFailed() {
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        int FB_LOGIN_FAIL = 1;
                        PushJniService.loginFail(FB_LOGIN_FAIL);
                    }
                });
            }

            @Override
            public void onLoginSuccess() {
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        int FB_LOGIN_SUCCESS = 1;
                        PushJniService.loginSuccess(FB_LOGIN_SUCCESS);
                    }
                });
            }

            @Override
            public void onFriendsLoaded(JSONArray data) {
                // A null array sends nothing, while an empty array still sends an empty string.
                if (data == null) return;
                final StringBuffer allIds = new StringBuffer();
                try {
                    // Builds a comma-separated id list with no trailing comma, so ids 1, 2 and 3
                    // give 1,2,3. A JSONException stops the loop, but the ids gathered so far are
                    // still sent.
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject user = data.getJSONObject(i);
                            String id = user.getString("id");
                            if (i > 0) {
                                allIds.append(",");
                            }
                            allIds.append(id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PushJniService.sendFbFriendsData(allIds.toString());
                    }
                });
            }
        });
    }

    /**
     * Runs on the pool thread started by initSdk. Deep link type 1 only stores the launch intent's
     * query and does not push it to native code.
     */
    private void initServices() {
        PropertyService.getInstance().init(instance);
        JniService.initWithActivity2();
        AdsBroadcastService.getInstance().initWithActivity(instance);
        handleDeepLink(getIntent(), 1);
    }

    public void login() {
        startLogin();
    }

    public void sendEvent(String event) {
        FirebaseHelper.getInstance().logEvent(event);
    }

    public void onPlatformCallback(int requestCode, String msg) {

    }

    public void onPlatformReady() {

    }

    public void onPlatformData(String productId, String name, String price) {

    }

    public void onPlatformError(int errCode, String msg) {

    }

    public void queryInventory() {

    }

    public abstract void initPlatform();

    public abstract void onSdkResult(String result);

    @Override
    public void onFocusGained() {
        // Called from onWindowFocusChanged each time the window regains focus, so these visibility
        // flags are set again on every focus gain.
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook request codes
        if (requestCode == 64207 ||
                requestCode == 64206 ||
                requestCode == 64208) {
            // The same result goes to both the Login and the Share platform.
            // super.onActivityResult still receives every result, whether it is a Facebook code or
            // not.
            AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "ActivityResult", requestCode, resultCode, data);
            AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "ActivityResult", requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NFDebug.LogI("AppActivity api = " + Build.VERSION.SDK_INT);
        // Assigned before super.onCreate, so instance and channelId are already valid for anything
        // the base class runs during creation.
        instance = this;
        channelId = AppInfo.channelId;

        super.onCreate(savedInstanceState);

        JniService.initWithActivity(instance);
        DensityUtil.init(instance);
        SdkLauncher.getInstance().init(instance, true);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process after destruction, so static state such as instance, channelId
        // and native library state does not carry into the next launch.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handling never finishes the activity;
        // the key only moves focus to the GL view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Cocos2dxGLSurfaceView glSurfaceView = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getGLSurfaceView();
            glSurfaceView.requestFocus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. The link is then handled
        // with type 2, which also pushes it to native code, because onNewIntent only reaches an
        // activity that already exists.
        setIntent(intent);
        handleDeepLink(intent, 2);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Type 1 only stores the query in JniService.m_roomData, while type 2 also pushes it to native
     * code on the GL thread. The method returns early when there is no scheme, no data URI or no
     * query string, and any exception, such as one from a null intent, is printed and ignored.
     */
    private void handleDeepLink(Intent intent, int type) {
        try {
            String scheme = intent.getScheme();
            if(scheme == null)
                return;

            Uri data = intent.getData();
            if (data == null || data.getQuery() == null)
                return;

            JniService.m_roomData = data.getQuery();
            if (type == 2) {
                // push deep link data for room
                instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PushJniService.pushDataByType(PushJniService.PUSH_DATA_URL, JniService.m_roomData);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            onFocusGained();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // super.onMessage runs first. Codes 4000 and 5000 come from initSdk and code 8000 comes
        // from startLogin; any other code gets no extra handling here.
        switch (msg.what) {
            case 4000:
                initSocialSdks();
                break;
            case 5000:
                // Feature flags are turned off before the fetch starts. A null result list pushes
                // nothing; otherwise its string form is sent to native code on the GL thread.
                FeatureFlags.setEnabled(false);
                FirebaseHelper.fetchRemoteConfig(channelId, new DataCallback() {
                    @Override
                    public void onResult(NFList list) {
                        if (list != null) {
                            String remoteConfig = list.toString();
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    PushJniService.pushFirebaseRemoteConfig(remoteConfig);
                                }
                            });
                        }
                    }
                });
                break;
            case 8000:
                // sent by startLogin
                initSdk();
                break;
        }
    }
}
