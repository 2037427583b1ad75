/*
 * Plain data holder with seven fields exposed through getters and setters and printed in full by
 * toString. hash is a primitive long, so it reads as 0 when never set, while the six String fields
 * read as null. Nothing here checks or links the fields; their meaning comes only from the code
 * that fills and reads them.
 */
package com.galtevel.player.DB;

public class QhdBeanData {

    private String update;
    private String link;
    /**
     * Being primitive, a hash of 0 cannot be told apart from one that was never set.
     */
    private long hash;
    private String sk;
    private String si;
    private String sh;
    private String ip;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "QhdBeanData{" +
                "update='" + update + '\'' +
                ", link='" + link + '\'' +
                ", hash=" + hash +
                ", sk='" + sk + '\'' +
                ", si='" + si + '\'' +
                ", sh='" + sh + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
