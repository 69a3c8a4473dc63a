/*
 * Robolectric tests of the Facebook paths that JniService exposes (login, logout, link and app
 * shares, game requests, friend lists, event logging and the evaluate page), run against the real
 * AppActivity. startTheGame launches the game, lets the init messages start the SDK, grants the
 * image permission, then logs out and clears the recorded calls, so each test sees only its own
 * pushes. Started activities are told apart by request code: 64206 for login, 64207 for a share
 * dialog, 64208 for the messenger share and 64210 for a game request. The next, login and loginAs
 * helpers drain the looper before reading what was started or delivering a result.
 */
package com.nf.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alranix.service.JniService;
import com.nf.service.ShadowPushJniService;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.main.AppActivity;
import events.AdPlatformType;
import manager.AdManager;

/**
 * The adapters and the SDK's token live for the process: the login test runs first of those that
 * log in (by name), so the open id is still unset then.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacebookTest {
    /**
     * Link shared by every share test and expected back in the dialog's "link" extra.
     */
    private static final String URL = "https://example.org/play";
    private ActivityController<AppActivity> controller;
    private AppActivity game;
    private ShadowActivity screen;

    @Before
    public void startTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, so the activity starts with the same intent a
        // home-screen launch would give.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        game = controller.get();
        screen = shadowOf(game);
        // Messages 8000 (initSdk) and then 4000 (initSocialSdks) start Facebook with the game's listeners.
        JniService.initAndroidData();
        // idleFor moves the clock 600 ms forward, so messages posted with a delay run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // FacebookShare drops the events that come before its image permission is granted.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Answers any messenger share (code 64208) left open earlier in this process. The
        // messenger test shows that a return from the background is reported again only once the
        // messenger has answered.
        screen.callOnActivityResult(64208, Activity.RESULT_CANCELED, null);
        // Logging out at the start means a later login() opens the login screen rather than
        // meeting a cached token.
        JniService.logout(1);
        idle();
        // Cleared after setup so that pushes made by startup and logout are not part of any
        // assertion.
        ShadowPushJniService.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing was started for a result, which the failure cases assert.
     */
    private ShadowActivity.IntentForResult next() {
        idle();
        return screen.getNextStartedActivityForResult();
    }

    private ShadowActivity.IntentForResult login() {
        JniService.login(1);
        return next();
    }

    /**
     * The "user_id" and "name" extras become the id and name the game is sent. Checking 64206
     * first confirms that the login screen, not another dialog, was opened.
     */
    private void loginAs(String id, String name) {
        ShadowActivity.IntentForResult request = login();
        assertEquals(64206, request.requestCode);
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", id).putExtra("name", name));
        idle();
    }

    /** Each earlier test's start left a profile tracker, so the profile may be told more than once. */
    private static List<String> distinctCalls() {
        // LinkedHashSet drops repeats but keeps the order in which each call first appeared.
        return new ArrayList<>(new LinkedHashSet<>(ShadowPushJniService.calls));
    }

    /**
     * Registers the package so the share code's installed-app check finds it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void launchFacebookEvaluateOpensThePage() {
        // The evaluate page opens as a plain ACTION_VIEW, not for a result.
        JniService.launchFacebookEvaluate();
        Intent page = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://business.facebook.com/sample-page-000000", page.getDataString());
    }

    @Test
    public void logEventsPairKeysWithValuesByIndex() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Keys and values are paired by position and empty keys are skipped. So "a,,b" with
            // "1,2,3" gives a=1, b=3; ",c" with "1,2" gives c=2; and a value list ending in ","
            // gives b an empty value.
            JniService.onEventCount("level_up", "a,,b", "1,2,3");
            JniService.onEventCalculation("coins", ",c", "1,2", 0);
            JniService.onEventCount("win", "a,b", "1,");
            JniService.onEventCalculation("gems", "a,b", "1,", 0);
        } finally {
            System.setOut(stdout);
        }
        // The printed text is the assertion message, so a failure shows what was actually logged.
        assertTrue(printed.toString(), printed.toString().contains("[AppEventsLogger] logEvent level_up {a=1, b=3}"));
        assertTrue(printed.toString(), printed.toString().contains("[AppEventsLogger] logEvent coins {c=2}"));
        assertTrue(printed.toString(), printed.toString().contains("[AppEventsLogger] logEvent win {a=1, b=}"));
        assertTrue(printed.toString(), printed.toString().contains("[AppEventsLogger] logEvent gems {a=1, b=}"));
    }

    @Test
    public void loginGivesTheGameIdSuccessThenProfileAndTheOpenId() {
        assertEquals("null", JniService.getFacebookId());
        loginAs("42", "Ann");
        // The id comes first, then success, then the profile, whose picture URL is built from the
        // id.
        assertEquals(List.of("sendFacebookId(42)", "loginSuccess(1)",
                "sendFacebookUserData(Ann|https://graph.facebook.com/42/picture?width=100&height=100)"), distinctCalls());
        assertEquals("42", JniService.getFacebookId());

        ShadowPushJniService.calls.clear();
        // With the token cached, a login logs out and fails; the next ones open the login screen.
        assertNull(login());
        screen.receiveResult(login().intent, Activity.RESULT_CANCELED, null);
        screen.receiveResult(login().intent, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        idle();
        assertEquals(List.of("loginFail(1)", "loginFail(1)", "loginFail(1)"), ShadowPushJniService.calls);
    }

    @Test
    public void noNetworkFailsLoginAndShare() {
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login starts nothing and share opens no dialog, and each one
        // pushes its failure.
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(login());
        JniService.share(0, "Play with me", "text", URL);
        assertNull(next());
        assertEquals(List.of("loginFail(1)", "shareFail()"), ShadowPushJniService.calls);
    }

    @Test
    public void onFbFriendIdsGivesTheGameTheFriendsIdsJoinedByCommas() throws Exception {
        // The graph file serves "me" and "me/friends". The friends' ids are joined in list order,
        // giving "7,9".
        File graph = File.createTempFile("graph", ".json");
        Files.writeString(graph.toPath(), "{\"me\": {\"id\": \"42\", \"name\": \"Ann\"},"
                + " \"me/friends\": {\"data\": [{\"id\": \"7\", \"name\": \"Bo\"}, {\"id\": \"9\", \"name\": \"Cy\"}]}}");
        System.setProperty("facebook.graph.file", graph.getPath());
        loginAs("42", "Ann");
        ShadowPushJniService.calls.clear();

        JniService.onFbFriendIds();
        idle();
        assertEquals(List.of("sendFbFriendsData(7,9)"), ShadowPushJniService.calls);
    }

    @Test
    public void shareOpensTheLinkShareAndItsResultReachesTheGame() {
        // Type 0 opens the link share with code 64207. An OK result pushes shareSuccess and a
        // cancelled one pushes shareFail.
        JniService.share(0, "Play with me", "text", URL);
        ShadowActivity.IntentForResult request = next();
        assertEquals(64207, request.requestCode);
        assertEquals(URL, request.intent.getStringExtra("link"));
        assertEquals("Play with me", request.intent.getStringExtra("quote"));
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        JniService.share(0, "Play with me", "text", URL);
        screen.receiveResult(next().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("shareSuccess()", "shareFail()"), ShadowPushJniService.calls);
    }

    @Test
    public void shareToAnAppOpensItsDialogOnlyWhenThatAppIsInstalled() {
        // Type 2 needs com.facebook.katana and type 4 needs com.facebook.orca. Until they are
        // installed, neither share starts anything.
        JniService.share(2, "Play with me", "text", URL);
        JniService.share(4, "Play with me", "text", URL);
        assertNull(next());
        install("com.facebook.katana");
        install("com.facebook.orca");
        JniService.share(2, "Play with me", "text", URL);
        ShadowActivity.IntentForResult share = next();
        assertEquals(64207, share.requestCode);
        screen.receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        JniService.share(4, "Play with me", "text", URL);
        ShadowActivity.IntentForResult request = next();
        assertEquals(64208, request.requestCode);
        assertEquals("com.facebook.orca", request.intent.getPackage());
        assertEquals(URL, request.intent.getStringExtra("link"));

        // Once the messenger has answered, a return from the background is one again.
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        ShadowPushJniService.calls.clear();
        // pause/stop and then restart/resume take the activity to the background and back.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        // Exactly one enterForeground, now that the messenger share has answered.
        assertEquals(List.of("enterForeground()"), ShadowPushJniService.calls);
    }

    @Test
    public void shareToFriendSendsAGameRequest() {
        // The friend id, title and message travel as the "to", "title" and "message" extras of a
        // 64210 request.
        JniService.shareToFriend("7", "Join me", "A new level");
        ShadowActivity.IntentForResult request = next();
        assertEquals(64210, request.requestCode);
        assertEquals("7", request.intent.getStringExtra("to"));
        assertEquals("Join me", request.intent.getStringExtra("title"));
        assertEquals("A new level", request.intent.getStringExtra("message"));
    }

    /** "ShareImage" has no JniService entry point: the event is sent as its sender would. */
    @Test
    public void shareImageOpensThePhotoShareOnlyWhenTheFileExists() throws Exception {
        install("com.facebook.katana");
        // The arguments are title, text, file name and a flag. The file is not yet in the files
        // dir, so no dialog opens.
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "ShareImage", "title", "text", "shot.png", false);
        assertNull(next());

        try (FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "shot.png"))) {
            // A real 2×2 PNG is written so the share has an image it can decode.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdManager.getEventHub().send(AdPlatformType.Facebook_Share, "ShareImage", "title", "text", "shot.png", false);
        ShadowActivity.IntentForResult request = next();
        assertEquals(64207, request.requestCode);
        // Opening the photo share pushes nothing to the game.
        assertEquals(1, request.intent.getParcelableArrayListExtra("photos").size());
        assertTrue(ShadowPushJniService.calls.isEmpty());
    }
}
