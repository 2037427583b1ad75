package com.galtevel.player;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.galtevel.playerqur.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        target.splash = c.b(source, R.id.splash, "field 'splash'", VideoView.class);
    }
}
