/*
 * Pairs a title with its icon ids; the varargs array is stored as given, not copied.
 */
package com.galtevel.player.model;

public class Menu {
    public String title;
    // Normal, selected and focused icon
    public int[] icons;

    public Menu(String title, int... icons) {
        this.title = title;
        this.icons = icons;
    }
}
