/*
 * Saves font_size, default 1. The posted FontSizeMessage carries no value, so receivers read the
 * saved size, which is already written before onChosen runs.
 */
package com.galtevel.player.widget;

import android.content.Context;

import com.galtevel.player.model.FontSizeMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Font size: 0 small, 1 normal, 2 large, saved as "font_size" for BaseActivity to apply.
 */
public class FontSettingView extends ChoiceSettingView {
    public FontSettingView(Context context) {
        super(context, "font_size", 1, "Small", "Normal", "Large");
    }

    @Override
    protected void onChosen(int size) {
        EventBus.getDefault().post(new FontSizeMessage());
    }
}
