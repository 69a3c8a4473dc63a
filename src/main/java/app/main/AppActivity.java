package app.main;

import com.nf.service.PushJniService;
import com.nf.util.debug.NFDebug;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import app.ids.LayoutIds;

/**
 * The game's activity, the manifest's launcher.
 */
public class AppActivity extends BaseAppActivity {

    /**
     * The ad containers go over the game's surface before the SDKs start.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView view = super.onCreateView();
        getLayoutInflater().inflate(LayoutIds.adContainers, mFrameLayout);
        return view;
    }

    /**
     * The game has launched: the platform hooks come up and the game hears that the Java side
     * is ready.
     */
    @Override
    public void initGame() {
        initPlatform();
        runOnGLThread(PushJniService::initServiceEnd);
    }

    @Override
    public void initPlatform() {
        NFDebug.LogI("nf_common", "platform ", utils.GaidLoader.getChannel());
    }

    @Override
    public void onSdkResult(String result) {
        NFDebug.LogI("nf_common", "sdk version ", result);
    }
}
