/*
 * Carries one screen type value, fixed at construction and read through getScreenType.
 */
package com.galtevel.player.model;

/**
 * EventBus message: the screen size chosen in the settings.
 */
public class ScreenMessage {

    private final int screenType;

    public ScreenMessage(int screenType) {
        this.screenType = screenType;
    }

    public int getScreenType() {
        return screenType;
    }
}
