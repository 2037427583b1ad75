/*
 * Reads the active network through the application context's ConnectivityManager; with no service
 * or no active network, both checks return false.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtevel.player.app.AppContext;

public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Available means a network could be used; isConnected below also requires the link to be
        // up.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }
}
