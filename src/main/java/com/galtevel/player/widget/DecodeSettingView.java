package com.galtevel.player.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevel.player.model.DecodeMessage;
import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Decode type: 0 ExoPlayer, 1 ijk hardware, 2 ijk software (softDecode, the last choice).
 */
public class DecodeSettingView extends RadioGroup implements MenuPanel {
    public RadioButton softDecode;

    public DecodeSettingView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        for (String label : new String[]{"System player", "Hardware decode", "Software decode"}) {
            softDecode = new RadioButton(context);
            softDecode.setText(label);
            addView(softDecode);
        }
        refresh();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = indexOfChild(findViewById(checkedId));
                Preferences.putInt2("decode_type", type);
                EventBus.getDefault().post(new DecodeMessage(type));
            }
        });
    }

    @Override
    public void getFocus() {
        getChildAt(Preferences.getInt2("decode_type", 0)).requestFocus();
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
        check(getChildAt(Preferences.getInt2("decode_type", 0)).getId());
    }
}
