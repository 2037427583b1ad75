/*
 * Shows a short toast from either text or a string resource id, using the shared
 * AppContext.context.
 */
package com.galtevel.player.util;

import android.widget.Toast;

import com.galtevel.player.app.AppContext;

/**
 * 自定义Toast
 * 
 */
public class Toaster {


    public static void showToast(String s) {
        Toast.makeText(AppContext.context, s, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int s) {
        Toast.makeText(AppContext.context, s, Toast.LENGTH_SHORT).show();
    }

}
