package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for the Cocos2d-x engine's activity (an engine is not rebuilt): it shows the view
 * that onCreateView() makes at the bottom of a FrameLayout (views that the subclass adds there
 * lie over it), and runs runOnGLThread tasks in order on the main
 * looper, where the engine would run them on its GL thread.
 */
public abstract class Cocos2dxActivity extends ComponentActivity {
    private static Cocos2dxActivity sContext;
    private static final Handler glQueue = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, 0);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable task) {
        glQueue.post(task);
    }
}
