/*
 * Screen measures read from the application context's display metrics on every call, so
 * AppContext.context must be set before any of them runs.
 */
package com.galtevel.player.session;

import android.util.DisplayMetrics;

import com.galtevel.player.app.AppContext;

public class DensityUtil {

    private static DisplayMetrics metrics() {
        return AppContext.context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }
}
