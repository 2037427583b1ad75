/*
 * Episode data holder with thirteen nullable fields, covering the parent series id, text details,
 * image strings and a boxed progress value. It can be built empty and filled through setters, or
 * built in one step through the full constructor. It defines no equals or hashCode, so two objects
 * with the same id are different keys in sets and maps.
 */
package com.galtevel.player.DB.PremimSerBean;

/**
 * Entity mapped to table "C_SER": an episode of the series given by parent.
 */
public class C_ser {

    private Long id;
    private String name;
    private Long parent;
    private String ch;
    private String lang;
    private String genre;
    private String desc;
    private String actors;
    private String date;
    private String datea;
    private String logo;
    private String thumb;
    /**
     * Boxed, so progress can be null as well as 0, and unboxing a null progress into an int throws
     * a NullPointerException.
     */
    private Integer progress;

    /**
     * Leaves every field null.
     */
    public C_ser() {
    }

    /**
     * Arguments are assigned in declaration order. Swapping two of the same type compiles without
     * complaint but mixes up values, for example date and datea, which are both Strings.
     */
    public C_ser(Long id, String name, Long parent, String ch, String lang, String genre,
                 String desc, String actors, String date, String datea, String logo,
                 String thumb, Integer progress) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.ch = ch;
        this.lang = lang;
        this.genre = genre;
        this.desc = desc;
        this.actors = actors;
        this.date = date;
        this.datea = datea;
        this.logo = logo;
        this.thumb = thumb;
        this.progress = progress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDatea() {
        return datea;
    }

    public void setDatea(String datea) {
        this.datea = datea;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
