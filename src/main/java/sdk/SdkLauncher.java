package sdk;

import android.app.Activity;

import com.nf.ad.NFAdListener;
import com.nf.ad.data.AdInfo;
import com.nf.service.JavaToJsService;
import com.nf.service.PushJniService;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.admob.AdmobAdapter;
import app.res.IdConstants;
import utils.GaidLoader;

/**
 * Starts the SDKs with the game activity.
 */
public class SdkLauncher {
    private static final SdkLauncher instance = new SdkLauncher();

    public static SdkLauncher getInstance() {
        return instance;
    }

    /**
     * Starts the ad adapter with a listener that hands each reward and ad status to the game: to
     * its native side on the GL thread, or to its JS side, as the route resource says.
     */
    public void init(Activity activity, boolean flag) {
        final Cocos2dxActivity game = (Cocos2dxActivity) activity;
        AdmobAdapter.setListener2(new NFAdListener() {
            @Override
            public void onVideoAdReward(AdInfo info) {
                PushJniService.OnVideoAdRewardTest(game, info);
            }

            @Override
            public void onAdStatusListen(AdInfo info) {
                if (GaidLoader.isEnabled(IdConstants.layoutDialog)) {
                    // The info is recycled when this returns: the GL task takes copies.
                    final int adType = info.mType;
                    final int status = info.mStatus;
                    final String placeId = info.mPlaceId;
                    game.runOnGLThread(() -> PushJniService.OnAdStatusListen(adType, status, placeId));
                } else {
                    JavaToJsService.getInstance().AdStatusListen(info);
                }
            }
        });
    }
}
