/*
 * Unrelated helpers: a hex dump of the app's first signing certificate, a file delete by path, and
 * a Handler send that wraps a Bundle in a Message.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class MessageHelper {

    /**
     * Lowercase hex of the first signing certificate; "" when the package has none or on error.
     */
    public static String getSignature(Context context) {
        try {
            // The GET_SIGNATURES flag is what makes info.signatures filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : signatures[0].toByteArray()) {
                // Each byte becomes two lowercase hex digits, so the result has twice as many
                // characters as the certificate has bytes.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.logError(e, "");
            return "";
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void sendMessage(Handler handler, Bundle bundle, int what) {
        // obtainMessage takes a pooled Message that is already targeted at this handler and has
        // what set, so sendMessage delivers it there.
        Message msg = handler.obtainMessage(what);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
