package com.galtevel.player.widget;

/**
 * A level of QHDMenuView's row of panels.
 */
public interface MenuPanel {
    // Focuses the panel's current item when the panel is opened or shown again.
    void getFocus();

    // Focuses the current item again when focus comes back from a deeper panel.
    void restoreFocus();

    // Called when focus leaves this panel for the previous one.
    void releaseFocus();

    // Redraws the items after their data (favourite, lock) changed.
    void refresh();
}
