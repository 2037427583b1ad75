/*
 * Carries one decode type value, fixed at construction and read through getDecodeType.
 */
package com.galtevel.player.model;

/**
 * EventBus message: the decode type chosen in the settings.
 */
public class DecodeMessage {

    private final int decodeType;

    public DecodeMessage(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getDecodeType() {
        return decodeType;
    }
}
