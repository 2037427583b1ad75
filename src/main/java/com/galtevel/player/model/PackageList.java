/*
 * Holds a list of Package objects under the field name bouquets.
 */
package com.galtevel.player.model;

import java.util.List;

public class PackageList {

    public List<Package> bouquets;
}
