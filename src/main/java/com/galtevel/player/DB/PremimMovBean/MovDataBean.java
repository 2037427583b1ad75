/*
 * Wraps a list of MovData in a single data field; getData returns null until setData is called.
 */
package com.galtevel.player.DB.PremimMovBean;

import java.util.List;

public class MovDataBean {
    private List<MovData> data;

    public List<MovData> getData() {
        return data;
    }

    public void setData(List<MovData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MovDataBean{" +
                "data=" + data +
                '}';
    }
}
