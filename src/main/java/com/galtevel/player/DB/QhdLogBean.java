/*
 * Holds a status string and a message from one answer entry; only status has a getter.
 */
package com.galtevel.player.DB;

/**
 * One entry of the auth answer: its status code and message.
 */
public class QhdLogBean {

    public String status;
    public String msg;

    public String getStatus() {
        return status;
    }
}
