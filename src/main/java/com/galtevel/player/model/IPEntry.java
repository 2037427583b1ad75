/*
 * Has no logic: every field is a string except Disallow, which is a list of strings, and a field
 * never assigned stays null.
 */
package com.galtevel.player.model;

import java.util.List;

/**
 * The checkcode2 answer; field names are its JSON names.
 */
public class IPEntry {

    public String type;
    public String countryCode;
    public String countryName;
    public String city;
    public String postcode;
    public String stats;
    public List<String> Disallow;
    public String id;
    public String key;
    public String AuthUrl;
    public String AuthUrl2;
    public String AuthUrlnew;
    public String LivechannelUrl;
    public String VodChannelUrl;
    public String UpdateUrl;
    public String RenewUrl;
    public String PayUrl;
}
