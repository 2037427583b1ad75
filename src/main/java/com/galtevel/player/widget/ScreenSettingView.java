package com.galtevel.player.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevel.player.model.ScreenMessage;
import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen type: 0 fit, 1 fill, 2 fit width, 3 fit height, saved as "screen_type".
 */
public class ScreenSettingView extends RadioGroup implements MenuPanel {
    public ScreenSettingView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        for (String label : new String[]{"Fit", "Fill", "Fit width", "Fit height"}) {
            RadioButton button = new RadioButton(context);
            button.setText(label);
            addView(button);
        }
        refresh();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = indexOfChild(findViewById(checkedId));
                Preferences.putInt2("screen_type", type);
                EventBus.getDefault().post(new ScreenMessage(type));
            }
        });
    }

    @Override
    public void getFocus() {
        getChildAt(Preferences.getInt2("screen_type", 0)).requestFocus();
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
        check(getChildAt(Preferences.getInt2("screen_type", 0)).getId());
    }
}
