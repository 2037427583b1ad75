/*
 * Holds one PACKAGE_SERIES row: a Long id, a type and two flags.
 */
package com.galtevel.player.model;

/**
 * Entity mapped to table "PACKAGE_SERIES".
 */
public class PackageSeries {

    public Long id;
    String type;
    public boolean isFavorite;
    public boolean isLock;
}
