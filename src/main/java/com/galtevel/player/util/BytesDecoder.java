/*
 * A single operation that turns text into bytes; TextDecoder implements it with Base64.
 */
package com.galtevel.player.util;

public interface BytesDecoder {

    byte[] decode(String text);
}
