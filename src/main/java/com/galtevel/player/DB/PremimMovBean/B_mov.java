/*
 * Movie package row whose package-private id, name and type can be set only by code in this
 * package, such as B_movDao, and are read through getters.
 */
package com.galtevel.player.DB.PremimMovBean;

/**
 * Entity mapped to table "B_MOV": a movie package.
 */
public class B_mov {

    Long id;
    String name;
    String type;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
