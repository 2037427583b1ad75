/*
 * A panel with one check box tied to the saved auto_start value: the box is set from it when
 * built, and every change writes back 1 or 0.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;

/**
 * Whether the app starts after boot (services.BootReceiver reads the saved setting).
 */
public class AutoStartView extends LinearLayout {
    public static final String KEY = "auto_start";
    private final CheckBox box;

    public AutoStartView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        box = new CheckBox(context);
        box.setText(R.string.auto_start);
        // The box is checked before the listener is attached, so building the view doesn't write
        // the setting.
        box.setChecked(Preferences.getInt2(KEY, 0) == 1);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // BootReceiver starts the app only for the value 1.
                Preferences.putInt2(KEY, checked ? 1 : 0);
            }
        });
        addView(box);
    }

    public CheckBox getBox() {
        return box;
    }
}
