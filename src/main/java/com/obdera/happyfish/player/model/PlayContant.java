/*
 * Holds playback speed factors from 0.8 to 2.0 in steps of 0.2, where 1.0 is normal speed.
 */
package com.obdera.happyfish.player.model;

public class PlayContant {
    public interface PlayerSpeed {
        float SPEED0X8 = 0.8f;
        float SPEED1X0 = 1.0f;
        float SPEED1X2 = 1.2f;
        float SPEED1X4 = 1.4f;
        float SPEED1X6 = 1.6f;
        float SPEED1X8 = 1.8f;
        float SPEED2X0 = 2.0f;
    }
}
