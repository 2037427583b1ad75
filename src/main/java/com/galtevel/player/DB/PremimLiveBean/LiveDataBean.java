/*
 * Holds the category, channel and url lists of one archive entry behind getters only; this class
 * has no setters or constructor for them.
 */
package com.galtevel.player.DB.PremimLiveBean;

import java.util.List;

/**
 * One entry of the live archive: categories, channels and the url list.
 */
public class LiveDataBean {

    private List<B_iptv> b_iptv;
    private List<C_iptv> c_iptv;
    private List<Url> url;

    public List<B_iptv> getB_iptv() {
        return b_iptv;
    }

    public List<C_iptv> getC_iptv() {
        return c_iptv;
    }

    public List<Url> getUrl() {
        return url;
    }
}
