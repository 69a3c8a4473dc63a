package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos JS engine's side of the bridge: each script handed to the game is
 * printed, so a run shows what the JS game was told.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        System.out.println("[game JS] " + script);
        return 0;
    }
}
