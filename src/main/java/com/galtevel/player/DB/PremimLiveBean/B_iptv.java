/*
 * Plain category row with a nullable id, name and type, all public fields.
 */
package com.galtevel.player.DB.PremimLiveBean;

/**
 * Entity mapped to table "B_IPTV": a live channel category.
 */
public class B_iptv {

    public Long id;
    public String name;
    public String type;

    public Long getId() {
        return id;
    }
}
