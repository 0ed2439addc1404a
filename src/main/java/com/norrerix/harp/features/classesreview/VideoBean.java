/*
 * Holds one review video record as a plain mutable value object: eleven private fields, each with
 * a getter and a setter that only read or assign it, plus a toString that prints every field.
 * Nothing here checks, parses or derives a value. A field holds exactly what was last set, or null
 * for strings and 0 for ints if it was never set.
 */
package com.norrerix.harp.features.classesreview;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape;
 * adding, removing or retyping a field changes that id and stops older serialized instances from
 * being read back.
 */
public class VideoBean implements Serializable {

    /**
     * audioimgurl : string
     * audiolength : string
     * audiourl : string
     * createtime : string
     * id : 0
     * reviewid : 0
     * roworder : 0
     * spectrumurl : string
     * teachername : string
     * videoimgurl : string
     * videourl : string
     */

    private String audioimgurl;
    /**
     * Length and creation time are kept as raw strings; nothing in this class converts them to
     * numbers or dates.
     */
    private String audiolength;
    private String audiourl;
    private String createtime;
    /**
     * The three int fields default to 0, so a record whose id was never set cannot be told apart
     * from one whose id is 0.
     */
    private int id;
    private int reviewid;
    private int roworder;
    private String spectrumurl;
    private String teachername;
    private String videoimgurl;
    private String videourl;

    public String getAudioimgurl() {
        return audioimgurl;
    }

    public String getAudiolength() {
        return audiolength;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public int getReviewid() {
        return reviewid;
    }

    public int getRoworder() {
        return roworder;
    }

    public String getSpectrumurl() {
        return spectrumurl;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getVideoimgurl() {
        return videoimgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setAudioimgurl(String audioimgurl) {
        this.audioimgurl = audioimgurl;
    }

    public void setAudiolength(String audiolength) {
        this.audiolength = audiolength;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReviewid(int reviewid) {
        this.reviewid = reviewid;
    }

    public void setRoworder(int roworder) {
        this.roworder = roworder;
    }

    public void setSpectrumurl(String spectrumurl) {
        this.spectrumurl = spectrumurl;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setVideoimgurl(String videoimgurl) {
        this.videoimgurl = videoimgurl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * String fields are printed inside single quotes and ints bare, so an unset audiourl shows as
     * audiourl='null' and an unset id as id=0.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "audioimgurl='" + audioimgurl + '\'' +
                ", audiolength='" + audiolength + '\'' +
                ", audiourl='" + audiourl + '\'' +
                ", createtime='" + createtime + '\'' +
                ", id=" + id +
                ", reviewid=" + reviewid +
                ", roworder=" + roworder +
                ", spectrumurl='" + spectrumurl + '\'' +
                ", teachername='" + teachername + '\'' +
                ", videoimgurl='" + videoimgurl + '\'' +
                ", videourl='" + videourl + '\'' +
                '}';
    }
}
