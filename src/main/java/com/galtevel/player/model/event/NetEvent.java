/*
 * A value holder whose state is set once in its constructor; NetChangeReceiver builds and posts
 * it.
 */
package com.galtevel.player.model.event;

/**
 * EventBus message on a connectivity change: state 1 connected, 0 not.
 */
public class NetEvent {

    public int state;

    public NetEvent(int state) {
        this.state = state;
    }
}
