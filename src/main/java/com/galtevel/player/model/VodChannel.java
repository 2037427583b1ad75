/*
 * Holds one VOD_CHANNEL row; equals and hashCode use only ch, the table's primary key, so no other
 * field affects comparison.
 */
package com.galtevel.player.model;

/**
 * Entity mapped to table "VOD_CHANNEL": a movie or a series episode, keyed by ch, in the package
 * given by packId. progress is the saved play position.
 */
public class VodChannel {

    public String ch;
    public String name;
    Long packId;
    public String actors;
    public String date;
    public String desc;
    String logo;
    /**
     * Integer rather than int, so a row with no saved position is null instead of 0.
     */
    public Integer progress;
    public boolean isFavorite;
    public boolean isLock;

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Search results are merged in a HashSet: one entry per ch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass never equals a VodChannel.
        if (o == null || VodChannel.class != o.getClass()) return false;
        // Two objects with equal ch are equal even if their flags or progress differ; with a null
        // ch, an object equals only itself.
        return ch != null && ch.equals(((VodChannel) o).ch);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ch values hash alike, and every null ch hashes to 0.
        return ch == null ? 0 : ch.hashCode();
    }
}
