/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.galtevel.player.DB;

public interface ChannelCallback {
}
