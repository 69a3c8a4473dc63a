package org.cocos2dx.lib;

/**
 * Stand-in for the engine's helper: runOnGLThread goes to the running Cocos2dxActivity.
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable task) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(task);
    }
}
