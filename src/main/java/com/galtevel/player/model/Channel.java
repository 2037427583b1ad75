/*
 * Holds one CHANNEL row; id is the text primary key, which the caller sets, and packId links the
 * channel to a package.
 */
package com.galtevel.player.model;

/**
 * Entity mapped to table "CHANNEL": a live channel of the package given by packId.
 */
public class Channel {

    String id;
    public String name;
    Long packId;
    public int openTimes;
    public boolean isFavorite;
    public boolean isLock;

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }
}
