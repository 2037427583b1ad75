/*
 * Offers four screen types under the "screen_type" setting and announces each chosen type on the
 * default EventBus as a ScreenMessage.
 */
package com.galtevel.player.widget;

import android.content.Context;

import com.galtevel.player.model.ScreenMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen type: 0 fit, 1 fill, 2 fit width, 3 fit height, saved as "screen_type".
 */
public class ScreenSettingView extends ChoiceSettingView {
    public ScreenSettingView(Context context) {
        super(context, "screen_type", 0, "Fit", "Fill", "Fit width", "Fit height");
    }

    @Override
    protected void onChosen(int type) {
        // Subscribers on the default bus receive the chosen index.
        EventBus.getDefault().post(new ScreenMessage(type));
    }
}
