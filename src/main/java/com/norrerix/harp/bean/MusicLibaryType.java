/*
 * Holds one record of nine values in a mutable class with a getter and setter for each field and a
 * toString that prints them all. Nothing is checked or derived: each setter stores its argument as
 * given, and each getter returns it. Fields can be set in any order, and none is required.
 */
package com.norrerix.harp.bean;

public class MusicLibaryType {

    private String createdate;
    private String difficulty;
    /**
     * The three int fields (heat, id, typeid) read 0 until set, while the string fields read null.
     */
    private int heat;
    private String iconurl;
    private int id;
    private String musicurl;
    private String spectrumname;
    private String spectrumurl;
    private int typeid;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicurl() {
        return musicurl;
    }

    public void setMusicurl(String musicurl) {
        this.musicurl = musicurl;
    }

    public String getSpectrumname() {
        return spectrumname;
    }

    public void setSpectrumname(String spectrumname) {
        this.spectrumname = spectrumname;
    }

    public String getSpectrumurl() {
        return spectrumurl;
    }

    public void setSpectrumurl(String spectrumurl) {
        this.spectrumurl = spectrumurl;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order and wraps strings in quotes. An unset string
        // shows as 'null' inside the quotes, so a fresh object prints createdate='null', heat=0
        // and so on, which looks the same as a field holding the four-letter text null.
        return "MusicLibaryType{" +
                "createdate='" + createdate + '\'' +
                ", difficulty='" + difficulty + '\'' +
                ", heat=" + heat +
                ", iconurl='" + iconurl + '\'' +
                ", id=" + id +
                ", musicurl='" + musicurl + '\'' +
                ", spectrumname='" + spectrumname + '\'' +
                ", spectrumurl='" + spectrumurl + '\'' +
                ", typeid=" + typeid +
                '}';
    }
}
