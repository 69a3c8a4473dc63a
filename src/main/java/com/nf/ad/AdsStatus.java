package com.nf.ad;

/**
 * Where an ad unit is with the game's show: none asked yet, asked and waiting for an ad
 * (Ad_Ready), on screen (Ad_Show), or closed.
 */
public enum AdsStatus {
    Ad_None,
    Ad_Ready,
    Ad_Show,
    Ad_Close
}
