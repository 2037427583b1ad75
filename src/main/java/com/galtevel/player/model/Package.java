/*
 * Holds one PACKAGE row; id may be null before insert, after which PackageDao writes the assigned
 * row id into it.
 */
package com.galtevel.player.model;

/**
 * Entity mapped to table "PACKAGE": a package of live categories, movies or series, shown in the
 * menu's package lists.
 */
public class Package {

    public Long id;
    public String name;
    /**
     * Package-private, so only code in this package, such as PackageUtil and PackageDao, sets it.
     */
    Long parentId;
    public String type;
    public boolean isFavorite;
    public boolean isLock;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }
}
