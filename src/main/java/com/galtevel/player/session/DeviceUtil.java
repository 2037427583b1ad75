/*
 * Device facts: layout direction, whether the UI mode is television, a hardware address read from
 * network interfaces, and the ANDROID_ID setting. The no-argument getDeviceId uses
 * AppContext.context, which must be set first.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import com.galtevel.player.app.AppContext;

import java.net.NetworkInterface;

public class DeviceUtil {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTvDevice(Context context) {
        // The mask keeps only the type bits of uiMode and drops the night-mode bits, so the
        // comparison sees the device type alone.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The MAC address of eth0, else of wlan0, as "aa:bb:..."; "" when neither has one.
     */
    public static String getHardwareId() {
        String[] names = {"eth0", "wlan0"};
        for (String name : names) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                // An interface that doesn't exist yields null here, and the loop moves on to the
                // next name.
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Masking with 0xFF makes the byte unsigned, so a byte of -1 prints as
                        // "ff" and not as a sign-extended value.
                        sb.append(String.format("%02x", b & 0xFF));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                // A failure on one interface is logged, and the next name is still tried.
                LogUtil.logError(e, name);
            }
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getDeviceId(AppContext.context);
    }
}
