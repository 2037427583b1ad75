package com.galtevel.player.model;

/**
 * EventBus message: the font size setting changed (the size itself is in the preferences).
 */
public class FontSizeMessage {
}
