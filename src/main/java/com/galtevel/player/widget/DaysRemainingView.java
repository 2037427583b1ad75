/*
 * A padded panel with a single text view; setInfo replaces the whole text each time.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerqur.R;

/**
 * The activation code and the account message (days remaining).
 */
public class DaysRemainingView extends LinearLayout {
    private final TextView info;

    public DaysRemainingView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        setPadding(padding, padding, padding, padding);
        info = new TextView(context);
        addView(info);
    }

    public void setInfo(String code, String message) {
        // With code "A1" and message "30 days", the text is "Code: A1" with "30 days" on a second
        // line.
        info.setText("Code: " + code + "\n" + message);
    }
}
