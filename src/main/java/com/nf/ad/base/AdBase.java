package com.nf.ad.base;

/**
 * Base of an ad SDK adapter: the game's calls, the config variants and the SDK's start.
 */
public abstract class AdBase extends AdSimpleBase {
    public abstract void showAdInspector();
}
