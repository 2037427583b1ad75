/*
 * Groups three lists, of B_mov, C_movie and Url entries, behind plain getters and setters. Each
 * list stays null until its setter runs.
 */
package com.galtevel.player.DB.PremimMovBean;

import com.galtevel.player.DB.PremimLiveBean.Url;

import java.util.List;

public class MovData {
    private List<B_mov> b_mov;
    private List<C_movie> c_movie;
    private List<Url> url;

    public List<B_mov> getB_mov() {
        return b_mov;
    }

    public List<C_movie> getC_movie() {
        return c_movie;
    }

    public List<Url> getUrl() {
        return url;
    }

    public void setB_mov(List<B_mov> b_mov) {
        this.b_mov = b_mov;
    }

    public void setC_movie(List<C_movie> c_movie) {
        this.c_movie = c_movie;
    }

    public void setUrl(List<Url> url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints the b_mov and c_movie lists but not the url list.
        return "MovData{" +
                "b_mov=" + b_mov +
                ", c_movie=" + c_movie +
                '}';
    }
}
