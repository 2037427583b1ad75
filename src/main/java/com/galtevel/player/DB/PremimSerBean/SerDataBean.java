/*
 * Holds three lists, of B_ser, C_ser and Url records, behind plain getters and setters with no
 * checks. Each list stays null until its setter is called.
 */
package com.galtevel.player.DB.PremimSerBean;

import com.galtevel.player.DB.PremimLiveBean.Url;

import java.util.List;

public class SerDataBean {

    private List<B_ser> b_ser;
    private List<C_ser> c_ser;
    private List<Url> url;

    public List<B_ser> getB_ser() {
        return b_ser;
    }

    public List<C_ser> getC_ser() {
        return c_ser;
    }

    public List<Url> getUrl() {
        return url;
    }

    public void setUrl(List<Url> url) {
        this.url = url;
    }

    public void setB_ser(List<B_ser> b_ser) {
        this.b_ser = b_ser;
    }

    public void setC_ser(List<C_ser> c_ser) {
        this.c_ser = c_ser;
    }

}
