/*
 * Holds a list of Channel objects under the field name channels.
 */
package com.galtevel.player.model;

import java.util.List;

public class Channels {

    public List<Channel> channels;
}
