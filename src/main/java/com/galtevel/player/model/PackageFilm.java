/*
 * Holds one PACKAGE_FILM row, persisted by PackageFilmDao; unlike Package it has no name.
 */
package com.galtevel.player.model;

/**
 * Entity mapped to table "PACKAGE_FILM".
 */
public class PackageFilm {

    public Long id;
    Long parentId;
    String type;
    public boolean isFavorite;
    public boolean isLock;
}
