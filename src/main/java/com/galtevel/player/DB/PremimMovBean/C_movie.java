/*
 * Holds one movie record as nullable boxed fields, so every value, even the two flags, can be
 * missing. C_movieDao stores it in a table row, and the Parcelable code flattens it into a Parcel
 * and rebuilds it. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Equality and hashing look only at id, so two instances with the same id count as the same
 * movie whatever their other fields hold.
 */
package com.galtevel.player.DB.PremimMovBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevel.player.DB.ChannelCallback;

import java.util.Objects;

/**
 * class for C_MOVIE greenDao
 *
 */
public class C_movie implements ChannelCallback, Parcelable {
    private Long id;
    private String name;
    private Long parent;
    private String ch;
    private String genre;
    private String desc;
    private String actors;
    private String date;
    private String datea;
    private String logo;
    private String thumb;
    private String trailer;
    private String rate;
    private String lang;
    private String sub;
    /**
     * Both flags start at false only through the no-argument constructor; the full constructor,
     * the setters or a NULL database column can still make them null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    /**
     * Has no default, so it stays null until set; toString leaves it out.
     */
    public Integer progress;



    /**
     * The argument order matches the column order C_movieDao.readEntity reads, id at column 0
     * through progress at column 17, so reordering these parameters would silently swap values
     * read from the database.
     */
    public C_movie(Long id, String name, Long parent, String ch, String genre,
                   String desc, String actors, String date, String datea, String logo,
                   String thumb, String trailer, String rate, String lang, String sub,
                   Boolean isFavorite, Boolean isLock, Integer progress) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.ch = ch;
        this.genre = genre;
        this.desc = desc;
        this.actors = actors;
        this.date = date;
        this.datea = datea;
        this.logo = logo;
        this.thumb = thumb;
        this.trailer = trailer;
        this.rate = rate;
        this.lang = lang;
        this.sub = sub;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.progress = progress;
    }

    /**
     * Leaves every field null except isFavorite and isLock, which keep their false initialisers.
     */
    public C_movie() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Long is written as a marker byte, 0 for null or 1 followed by the value,
        // because writeLong cannot carry null; the Parcel constructor reads the marker before
        // deciding whether a long follows.
        if (this.id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.id);
        }
        dest.writeString(this.name);
        if (this.parent == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.parent);
        }
        dest.writeString(this.ch);
        dest.writeString(this.genre);
        dest.writeString(this.desc);
        dest.writeString(this.actors);
        dest.writeString(this.date);
        dest.writeString(this.datea);
        dest.writeString(this.logo);
        dest.writeString(this.thumb);
        dest.writeString(this.trailer);
        dest.writeString(this.rate);
        dest.writeString(this.lang);
        dest.writeString(this.sub);
        // Three states fit in one byte: 0 for null, 1 for true, 2 for false. For example, isLock =
        // false writes 2, and reading back gives 2 == 1, which is false.
        dest.writeByte((byte) (this.isFavorite == null ? 0 : this.isFavorite ? 1 : 2));
        dest.writeByte((byte) (this.isLock == null ? 0 : this.isLock ? 1 : 2));
        // Uses the same marker scheme as id and parent, with writeInt for the value.
        if (this.progress == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.progress);
        }
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them; a field added or moved
     * on only one side shifts every later read and garbles the rest of the object.
     */
    protected C_movie(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.parent = null;
        } else {
            this.parent = in.readLong();
        }
        this.ch = in.readString();
        this.genre = in.readString();
        this.desc = in.readString();
        this.actors = in.readString();
        this.date = in.readString();
        this.datea = in.readString();
        this.logo = in.readString();
        this.thumb = in.readString();
        this.trailer = in.readString();
        this.rate = in.readString();
        this.lang = in.readString();
        this.sub = in.readString();
        byte tmpIsFavorite = in.readByte();
        // 0 gives back null, and any other byte gives true only when it is 1, which undoes the
        // 0/1/2 encoding above.
        this.isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        this.isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        if (in.readByte() == 0) {
            this.progress = null;
        } else {
            this.progress = in.readInt();
        }
    }

    /**
     * Android rebuilds parcelled instances through a static field that must be named CREATOR;
     * createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<C_movie> CREATOR = new Parcelable.Creator<C_movie>() {
        @Override
        public C_movie createFromParcel(Parcel source) {
            return new C_movie(source);
        }

        @Override
        public C_movie[] newArray(int size) {
            return new C_movie[size];
        }
    };

    public String getActors() {
        return actors;
    }

    public String getCh() {
        return ch;
    }

    public String getDate() {
        return date;
    }

    public String getDatea() {
        return datea;
    }

    public String getDesc() {
        return desc;
    }

    public String getGenre() {
        return genre;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public String getLang() {
        return lang;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public Long getParent() {
        return parent;
    }

    public String getRate() {
        return rate;
    }

    public String getSub() {
        return sub;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDatea(String datea) {
        this.datea = datea;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsFavorite(Boolean isFvorite) {
        this.isFavorite = isFvorite;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    /**
     * Prints every field except progress.
     */
    @Override
    public String toString() {
        return "C_movie{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parent='" + parent + '\'' +
                ", ch='" + ch + '\'' +
                ", genre='" + genre + '\'' +
                ", desc='" + desc + '\'' +
                ", actors='" + actors + '\'' +
                ", date='" + date + '\'' +
                ", datea='" + datea + '\'' +
                ", logo='" + logo + '\'' +
                ", thumb='" + thumb + '\'' +
                ", trailer='" + trailer + '\'' +
                ", rate='" + rate + '\'' +
                ", lang='" + lang + '\'' +
                ", sub='" + sub + '\'' +
                ", isFavorite=" + isFavorite +
                ", isLock=" + isLock +
                '}';
    }

    /**
     * Two movies are equal when their ids match, and also when both ids are null, so unsaved
     * movies all compare equal to each other. The getClass check keeps subclass instances from
     * ever being equal to a C_movie.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || C_movie.class != o.getClass()) return false;
        C_movie other = (C_movie) o;
        return Objects.equals(id, other.id);
    }

    /**
     * The hash covers the id alone, as equality does.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches the rule in equals that null ids are equal.
        return Objects.hashCode(id);
    }
}
