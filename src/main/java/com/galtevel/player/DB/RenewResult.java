/*
 * Status and message pair returned when a renew order is submitted.
 */
package com.galtevel.player.DB;

public class RenewResult {
    public String status;
    public String msg;
}
