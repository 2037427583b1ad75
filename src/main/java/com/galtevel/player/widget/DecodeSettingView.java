/*
 * Saves the choice under decode_type, default 0, and posts its index as a DecodeMessage.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.widget.RadioButton;

import com.galtevel.player.model.DecodeMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Decode type: 0 ExoPlayer, 1 ijk hardware, 2 ijk software (softDecode, the last choice).
 */
public class DecodeSettingView extends ChoiceSettingView {
    public RadioButton softDecode;

    public DecodeSettingView(Context context) {
        super(context, "decode_type", 0, "System player", "Hardware decode", "Software decode");
        // The button for index 2, the third label; the cast holds because ChoiceSettingView adds
        // only RadioButtons.
        softDecode = (RadioButton) getChildAt(2);
    }

    @Override
    protected void onChosen(int type) {
        EventBus.getDefault().post(new DecodeMessage(type));
    }
}
