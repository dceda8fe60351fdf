package com.obdera.happyfish.player.model;

/**
 * Chooses whether a login targets a live broadcast or a recorded replay.
 */
public enum LoginType {
    LIVE, REPLAY;
}
