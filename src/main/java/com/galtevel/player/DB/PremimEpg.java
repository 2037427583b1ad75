/*
 * Plain entity for one row of the PREMIM_EPG table: a nullable Long id that serves as the row key,
 * plus text and integer columns read and written by PremimEpgDao. The all-argument constructor
 * takes its fields in column order, which PremimEpgDao.readEntity relies on when it builds an
 * entity from a cursor row.
 */
package com.galtevel.player.DB;

/**
 * Entity mapped to table "PREMIM_EPG".
 */
public class PremimEpg {

    /**
     * Null until the row is inserted; PremimEpgDao then stores the row id SQLite assigned.
     */
    private Long id;
    private String ch;
    private String epgid;
    private String par;
    /**
     * Boxed so that a missing time stays null and is stored as SQL NULL rather than 0.
     */
    private Long begintime;
    private Long endtime;
    private String title;

    /**
     * No-argument constructor for building an empty entity, as Gson can do when parsing
     * JsonEpgRootBean.
     */
    public PremimEpg() {
    }

    /**
     * Parameter order must match column indexes 0 to 6 in PremimEpgDao.Properties.
     */
    public PremimEpg(Long id, String ch, String epgid, String par, Long begintime, Long endtime, String title) {
        this.id = id;
        this.ch = ch;
        this.epgid = epgid;
        this.par = par;
        this.begintime = begintime;
        this.endtime = endtime;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getEpgid() {
        return epgid;
    }

    public void setEpgid(String epgid) {
        this.epgid = epgid;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public Long getBegintime() {
        return begintime;
    }

    public void setBegintime(Long begintime) {
        this.begintime = begintime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PremimEpg{" +
                "id=" + id +
                ", ch='" + ch + '\'' +
                ", epgid='" + epgid + '\'' +
                ", par='" + par + '\'' +
                ", begintime=" + begintime +
                ", endtime=" + endtime +
                ", title='" + title + '\'' +
                '}';
    }
}
