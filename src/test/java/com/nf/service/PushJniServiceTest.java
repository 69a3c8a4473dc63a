/*
 * Checks that an ad reward result and a simulated background action reach the game by the route
 * that the gameNativeBridge resource enables, as recorded in ShadowPushJniService.calls.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nf.ad.data.AdInfo;
import com.nf.base.GameActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.res.IdConstants;
import events.AdPlatformType;
import manager.AdManager;
import utils.GaidLoader;

@RunWith(RobolectricTestRunner.class)
public class PushJniServiceTest {
    public static class Game extends GameActivityBase {
        @Override
        public void onFocusGained() {
        }
    }

    @Test
    public void adResultsAndBackgroundActionsReachTheGameByTheResourceRoute() {
        // Before the JS route has its activity, a send to it is logged and dropped.
        JavaToJsService.getInstance().AdStatusListen(4, 1, "p1", "", "", "");
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertTrue(GaidLoader.isEnabled(IdConstants.gameNativeBridge));
        // Cleared after setup so only the two calls below are compared.
        ShadowPushJniService.calls.clear();

        AdInfo info = AdInfo.Create();
        info.mType = 4;
        info.mStatus = 1;
        info.mPlaceId = "p1";
        // Type 4, status 1 and place "p1" are expected back as "onVideoAdReward(4, 1, p1)".
        PushJniService.OnVideoAdRewardTest(game, info);
        AdManager.getEventHub().send(AdPlatformType.CocosActivity, "SimulateBackgroundAction", "1");
        // The background action is posted to the main looper, so it is checked after idle().
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onVideoAdReward(4, 1, p1)", "SimulateBackgroundAction(1)"), ShadowPushJniService.calls);
    }
}
