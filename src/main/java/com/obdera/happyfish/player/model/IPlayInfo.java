/*
 * Supplies the ids, viewer name and viewer token that a playback login needs.
 */
package com.obdera.happyfish.player.model;

public interface IPlayInfo {
    public String getUserId();

    public String getRoomId();

    public String getLiveId();

    public String getRecordId();

    public String getViewerName();

    public String getViewerToken();
}
