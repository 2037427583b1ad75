/*
 * Plain holder whose public channels list is filled in by the code that uses it.
 */
package com.galtevel.player.model;

import java.util.List;

public class VodChannels {

    public List<VodChannel> channels;
}
