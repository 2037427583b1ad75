package com.galtevel.player.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevel.player.model.FontSizeMessage;
import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Font size: 0 small, 1 normal, 2 large, saved as "font_size" for BaseActivity to apply.
 */
public class FontSettingView extends RadioGroup implements MenuPanel {
    public FontSettingView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        for (String label : new String[]{"Small", "Normal", "Large"}) {
            RadioButton button = new RadioButton(context);
            button.setText(label);
            addView(button);
        }
        refresh();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int size = indexOfChild(findViewById(checkedId));
                Preferences.putInt2("font_size", size);
                EventBus.getDefault().post(new FontSizeMessage());
            }
        });
    }

    @Override
    public void getFocus() {
        getChildAt(Preferences.getInt2("font_size", 1)).requestFocus();
    }

    @Override
    public void restoreFocus() {
        getFocus();
    }

    @Override
    public void releaseFocus() {
    }

    @Override
    public void refresh() {
        check(getChildAt(Preferences.getInt2("font_size", 1)).getId());
    }
}
