/*
 * Holder for the stored row's id and vbb string; vbb can be read and written, id only written.
 */
package com.galtevel.player.DB.PremimLiveBean;

/**
 * Entity mapped to table "URL"; the app keeps one row, id 1.
 */
public class Url {

    Long id;
    String vbb;

    public void setId(Long id) {
        this.id = id;
    }

    public String getVbb() {
        return vbb;
    }

    public void setVbb(String vbb) {
        this.vbb = vbb;
    }
}
