/*
 * Opens SplashActivity on the boot broadcast, but only when AutoStartView has saved 1 under its
 * key; any other action or saved value does nothing.
 */
package com.galtevel.player.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.player.SplashActivity;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.widget.AutoStartView;

/**
 * Starts the app after boot when auto start is set.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && Preferences.getInt2(AutoStartView.KEY, 0) == 1) {
            Intent start = new Intent(context, SplashActivity.class);
            // A receiver's context is not an activity, so the new activity needs its own task.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
