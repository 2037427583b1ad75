/*
 * Stores the application context statically; init must run first, or context is still null.
 */
package com.galtevel.player.app;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own.
 */
public class AppContext {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
