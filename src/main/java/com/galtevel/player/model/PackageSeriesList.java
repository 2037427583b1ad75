/*
 * Holds a list of PackageSeries objects under the field name bouquets.
 */
package com.galtevel.player.model;

import java.util.List;

public class PackageSeriesList {

    public List<PackageSeries> bouquets;
}
