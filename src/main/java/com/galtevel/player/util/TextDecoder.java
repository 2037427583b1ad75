/*
 * Base64 counterpart of BytesEncoder behind the BytesDecoder interface; bad padding makes
 * Base64.decode throw IllegalArgumentException.
 */
package com.galtevel.player.util;

import android.util.Base64;

/**
 * Base64 decoding; line breaks and other characters outside the alphabet are skipped.
 */
public class TextDecoder implements BytesDecoder {

    @Override
    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
