/*
 * A plain frame with only the menu background and no children of its own.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.galtevel.playerqur.R;

/**
 * The empty tutorial panel.
 */
public class BlankView extends FrameLayout {
    public BlankView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
    }
}
