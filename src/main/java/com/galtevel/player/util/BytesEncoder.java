/*
 * Converts bytes to Base64 text with android.util.Base64, the inverse of TextDecoder.
 */
package com.galtevel.player.util;

import android.util.Base64;

/**
 * Base64, MIME-style: the text is broken into lines of 76 characters.
 */
public class BytesEncoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
