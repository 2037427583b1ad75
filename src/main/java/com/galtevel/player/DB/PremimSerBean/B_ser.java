/*
 * Series package row with id, name, parent package id, type and favorite and lock flags, all
 * reachable through accessors. Equality and hashing use only the id.
 */
package com.galtevel.player.DB.PremimSerBean;

/**
 * Entity mapped to table "B_SER": a series package, under the package given by parent.
 */
public class B_ser {

    Long id;
    String name;
    Long parent;
    String type;
    boolean isFavorite;
    boolean isLock;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
     * Search results are merged in a HashSet: one series per id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || B_ser.class != o.getClass()) return false;
        // A series whose id is null equals no other object, so several such series all remain
        // separate entries in a HashSet.
        return id != null && id.equals(((B_ser) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every null-id series hashes to
        // 0.
        return id == null ? 0 : id.hashCode();
    }
}
