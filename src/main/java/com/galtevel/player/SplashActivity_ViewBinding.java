/*
 * Assigns the view with id splash to SplashActivity.splash as a VideoView; ButterKnife throws if
 * the layout lacks a matching view, and unbind releases nothing.
 */
package com.galtevel.player;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerqur.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", VideoView.class);
    }

    @Override
    public void unbind() {
    }
}
