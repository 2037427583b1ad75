/*
 * Holds a list of PackageFilm objects under the field name bouquets.
 */
package com.galtevel.player.model;

import java.util.List;

public class PackageFilmList {

    public List<PackageFilm> bouquets;
}
