/*
 * Holds the list of PremimEpg entries that Gson fills from the JSON key "epg".
 */
package com.galtevel.player.DB;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonEpgRootBean {
    /**
     * The annotation pins the JSON key, so renaming the field does not change parsing.
     */
    @SerializedName("epg")
    private List<PremimEpg> epg;

    public List<PremimEpg> getEpg() {
        return epg;
    }

    public void setEpg(List<PremimEpg> epg) {
        this.epg = epg;
    }

    @Override
    public String toString() {
        return "JsonEpgRootBean{" +
                "epg=" + epg +
                '}';
    }
}
