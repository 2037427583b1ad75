/*
 * Every activity that extends this class gets its base context swapped, before attaching, for one
 * whose font scale comes from a stored choice. All text inflated in that activity then shares that
 * scale.
 */
package com.galtevel.player;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.galtevel.player.session.Preferences;

/**
 * Applies the font size chosen in FontSettingView ("font_size": 0 small, 1 normal, 2 large;
 * anything else, or nothing saved, keeps the system scale).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        float scale;
        // -1 matches no case, so if it comes back the default branch attaches the untouched
        // context and the system scale stays.
        switch (Preferences.getInt2("font_size", -1)) {
            case 0:
                scale = 0.85f;
                break;
            case 1:
                scale = 1.0f;
                break;
            case 2:
                scale = 1.15f;
                break;
            default:
                super.attachBaseContext(newBase);
                return;
        }
        // The current configuration is copied so that only fontScale differs from it. For example,
        // choice 2 renders text at 1.15 times its normal size.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = scale;
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }
}
