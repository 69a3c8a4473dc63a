package com.alranix.service;

import com.nf.ad.NFAdListener;
import com.nf.ad.data.AdInfo;
import com.nf.service.JavaToJsService;
import com.nf.service.PushJniService;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.res.IdConstants;
import utils.GaidLoader;

/**
 * Hands each ad reward and status to the game: to its native side on the GL thread, or to its JS
 * side, as the route resource says.
 */
public class AdsBroadcastService implements NFAdListener {
    private static final AdsBroadcastService instance = new AdsBroadcastService();
    private Cocos2dxActivity activity;

    public static AdsBroadcastService getInstance() {
        return instance;
    }

    public void initWithActivity(Cocos2dxActivity act) {
        activity = act;
    }

    @Override
    public void onVideoAdReward(AdInfo info) {
        PushJniService.OnVideoAdRewardTest(activity, info);
    }

    @Override
    public void onAdStatusListen(AdInfo info) {
        if (GaidLoader.isEnabled(IdConstants.gameNativeBridge)) {
            // The info is recycled when this returns: the GL task takes copies.
            final int adType = info.mType;
            final int status = info.mStatus;
            final String placeId = info.mPlaceId;
            activity.runOnGLThread(() -> PushJniService.OnAdStatusListen(adType, status, placeId));
        } else {
            JavaToJsService.getInstance().AdStatusListen(info);
        }
    }
}
