package com.nf.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.nf.base.GameActivityBase;
import com.nf.service.PushJniService;
import com.nf.service.ShadowPushJniService;
import com.nf.util.NFBundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import callback.FacebookLoginListener;
import callback.FacebookShareListener;
import events.AdPlatformType;
import manager.AdManager;

/**
 * The adapters and the SDK's token live for the process: the login test runs first (by name), so
 * the open id is still unset then.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacebookTest {
    public static class Game extends GameActivityBase {
        @Override
        public void onFocusGained() {
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // BaseAppActivity: AdManager.getInstance().dispatch(AdPlatformType.Facebook_Login, "ActivityResult", requestCode, resultCode, data);
            AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "ActivityResult", requestCode, resultCode, data);
            AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "ActivityResult", requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Game game;
    private ShadowActivity screen;

    @Before
    public void startFacebookAsMessage4000Does() {
        game = Robolectric.buildActivity(Game.class).setup().get();
        screen = shadowOf(game);
        FacebookSetup.init();
        FacebookShare.setListener(new FacebookShareListener() {
            public void onShareFail() {
                PushJniService.shareFail();
            }

            public void onShareSuccess() {
                PushJniService.shareSuccess();
            }
        });
        FacebookLogin.setListener(new FacebookLoginListener() {
            public void onUserData(JSONObject data) {
                PushJniService.sendFacebookUserData(data.optString("name") + "|" + data.optString("url"));
            }

            public void onUserId(String openId) {
                PushJniService.sendFacebookId(openId);
            }

            public void onLoginFail() {
                PushJniService.loginFail(1);
            }

            public void onLoginSuccess() {
                PushJniService.loginSuccess(1);
            }

            public void onFriends(JSONArray data) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    ids.add(data.optJSONObject(i).optString("id"));
                }
                PushJniService.sendFbFriendsData(String.join(",", ids));
            }
        });
        idle();
        // FacebookShare drops the events that come before its image permission is granted.
        shadowOf(game.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "ActivityResult", 0, 0, null);
        // JniService.logout(1): AdManager.getEventListener().trigger(AdPlatformType.Facebook_Login, "Logout");
        AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "Logout");
        while (screen.getNextStartedActivityForResult() != null) {
        }
        ShadowPushJniService.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** JniService.login(1): AdManager.getEventListener().trigger(AdPlatformType.Facebook_Login, "Login"); */
    private ShadowActivity.IntentForResult login() {
        AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "Login");
        idle();
        return screen.getNextStartedActivityForResult();
    }

    private void loginAs(String id, String name) {
        ShadowActivity.IntentForResult request = login();
        assertEquals(64206, request.requestCode);
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", id).putExtra("name", name));
        idle();
    }

    /** Each earlier test's setup left a profile tracker, so the profile may be told more than once. */
    private static List<String> distinctCalls() {
        return new ArrayList<>(new LinkedHashSet<>(ShadowPushJniService.calls));
    }

    private ShadowActivity.IntentForResult share(String action, Object... args) {
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, action, args);
        idle();
        return screen.getNextStartedActivityForResult();
    }

    @Test
    public void loginGivesTheGameIdSuccessThenProfileAndTheOpenId() {
        // JniService.getFacebookId: AdManager.getEventListener().query(AdPlatformType.Facebook_Login,"GetOpenId");
        assertEquals("null", AdManager.getEventHub().query(AdPlatformType.Facebook_Get, "GetOpenId"));
        loginAs("42", "Ann");
        assertEquals(List.of("sendFacebookId(42)", "loginSuccess(1)",
                "sendFacebookUserData(Ann|https://graph.facebook.com/42/picture?width=100&height=100)"), distinctCalls());
        assertEquals("42", AdManager.getEventHub().query(AdPlatformType.Facebook_Get, "GetOpenId"));

        AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "Logout");
        assertEquals(64206, login().requestCode);
    }

    @Test
    public void loginCancelledOrFailedGivesLoginFail() {
        screen.receiveResult(login().intent, Activity.RESULT_CANCELED, null);
        screen.receiveResult(login().intent, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        idle();
        assertEquals(List.of("loginFail(1)", "loginFail(1)"), ShadowPushJniService.calls);
    }

    @Test
    public void onFbFriendIdsGivesTheGameTheFriendsIdsJoinedByCommas() throws Exception {
        File graph = File.createTempFile("graph", ".json");
        Files.writeString(graph.toPath(), "{\"me\": {\"id\": \"42\", \"name\": \"Ann\"},"
                + " \"me/friends\": {\"data\": [{\"id\": \"7\", \"name\": \"Bo\"}, {\"id\": \"9\", \"name\": \"Cy\"}]}}");
        System.setProperty("facebook.graph.file", graph.getPath());
        loginAs("42", "Ann");
        ShadowPushJniService.calls.clear();

        // JniService.onFbFriendIds: AdManager.getEventListener().trigger(AdPlatformType.Facebook_Login, "FriendIds");
        AdManager.getEventHub().send(AdPlatformType.Facebook_Login, "FriendIds");
        idle();
        assertEquals(List.of("sendFbFriendsData(7,9)"), ShadowPushJniService.calls);
    }

    @Test
    public void shareTextOpensTheLinkShareAndItsResultReachesTheGame() {
        // JniService.share(0, ...): AdManager.getEventListener().share(AdPlatformType.Facebook_Share,"ShareText",title, content, parameter);
        ShadowActivity.IntentForResult request = share("ShareText", "Play with me", "text", "https://example.org/play");
        assertEquals(64207, request.requestCode);
        assertEquals("https://example.org/play", request.intent.getStringExtra("link"));
        assertEquals("Play with me", request.intent.getStringExtra("quote"));
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        screen.receiveResult(share("ShareText", "Play with me", "text", "https://example.org/play").intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("shareSuccess()", "shareFail()"), ShadowPushJniService.calls);
    }

    @Test
    public void shareMessengerOpensTheMessengerDialogOnlyWhenThatAppIsInstalled() {
        // JniService.share(4, ...): AdManager.getEventListener().share(AdPlatformType.Facebook_Share,"ShareMessenger",title, content, parameter);
        assertNull(share("ShareMessenger", "Play with me", "text", "https://example.org/play"));
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(game.getPackageManager()).installPackage(messenger);
        ShadowActivity.IntentForResult request = share("ShareMessenger", "Play with me", "text", "https://example.org/play");
        assertEquals(64208, request.requestCode);
        assertEquals("com.facebook.orca", request.intent.getPackage());
        assertEquals("https://example.org/play", request.intent.getStringExtra("link"));
    }

    @Test
    public void shareToFriendSendsAGameRequest() {
        // JniService.shareToFriend: AdManager.getEventListener().share(AdPlatformType.Facebook_Share,"ShareToFriend",fbId,title,content);
        ShadowActivity.IntentForResult request = share("ShareToFriend", "7", "Join me", "A new level");
        assertEquals(64210, request.requestCode);
        assertEquals("7", request.intent.getStringExtra("to"));
        assertEquals("Join me", request.intent.getStringExtra("title"));
        assertEquals("A new level", request.intent.getStringExtra("message"));
    }

    @Test
    public void shareImageOpensThePhotoShareOnlyWhenTheFileExists() throws Exception {
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebookApp);
        assertNull(share("ShareImage", "title", "text", "shot.png", false));

        try (FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "shot.png"))) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult request = share("ShareImage", "title", "text", "shot.png", false);
        assertEquals(64207, request.requestCode);
        assertEquals(1, request.intent.getParcelableArrayListExtra("photos").size());
        assertTrue(ShadowPushJniService.calls.isEmpty());
    }

    @Test
    public void launchFacebookEvaluateOpensThePage() {
        // JniService.launchFacebookEvaluate: AdManager.getEventListener().trigger(AdPlatformType.Facebook_Share, "launchMarket");
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "launchMarket");
        Intent page = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://business.facebook.com/sample-page-000000", page.getDataString());
    }

    @Test
    public void logEventNFBundleLogsTheEventWithItsParameters() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // JniService.onEventCount: AdManager.getEventListener().logEvent(AdPlatformType.Facebook_Logger, "LogEvent_NFBundle", eventId, params);
            AdManager.getEventHub().send(AdPlatformType.Facebook_Logger, "LogEvent_NFBundle", "level_up", NFBundle.create("level", "3"));
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString(), printed.toString().contains("[AppEventsLogger] logEvent level_up {level=3}"));
    }

    @Test
    public void noNetworkOrACachedTokenEndsInFailure() {
        loginAs("42", "Ann");
        ShadowPushJniService.calls.clear();
        // With the token cached, a login logs out and fails; the next one opens the login screen.
        assertNull(login());
        assertEquals(64206, login().requestCode);

        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(login());
        assertNull(share("ShareText", "Play with me", "text", "https://example.org/play"));
        assertEquals(List.of("loginFail(1)", "loginFail(1)", "shareFail()"), ShadowPushJniService.calls);
    }
}
