package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the engine's GL surface (a renderer is not rebuilt): a focusable plain view; it
 * draws nothing, so the EGL configuration is not used.
 */
public class Cocos2dxGLSurfaceView extends View {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }
}
