/*
 * Starts the app the way a launcher would. It asks the package manager for this package's launch
 * intent and drives SplashActivity through full setup with it, so the test passes when startup
 * throws nothing.
 */
package com.galtevel.player;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates the manifest's Application and launches its launcher activity,
 * as Android does. Run alone (README); an unsigned build ends at MApplication's signature check.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }
}
