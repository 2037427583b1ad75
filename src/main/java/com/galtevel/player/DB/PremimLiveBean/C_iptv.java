/*
 * Channel row holding id, name, parent category id, the ch string, and three per-user values: an
 * open count and favorite and lock flags. Equality and hashing go by id alone.
 */
package com.galtevel.player.DB.PremimLiveBean;

/**
 * Entity mapped to table "C_IPTV": a live channel of the category given by parent.
 */
public class C_iptv {

    Long id;
    public String name;
    Long parent;
    String ch;
    public int openTimes;
    public boolean isFavorite;
    public boolean isLock;

    public Long getId() {
        return id;
    }

    public Long getParent() {
        return parent;
    }

    public String getCh() {
        return ch;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Channels read by different sessions are different objects; the playlist finds the current
     * one by its id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || C_iptv.class != o.getClass()) return false;
        // Two channels whose ids are null are never equal, though each still equals itself through
        // the identity check.
        return id != null && id.equals(((C_iptv) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
