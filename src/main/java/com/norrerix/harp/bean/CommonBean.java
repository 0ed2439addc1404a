/*
 * Serializable holder that mixes several small payloads: a rank entry, text with a picture URL, a
 * class time and date, an alipaySign string, and three shop URLs. Only id, rankname and rankurl
 * have setters; the rest can be read but not assigned through this class's methods.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

public class CommonBean implements Serializable {

    private int id;
    private String rankname;
    private String rankurl;

    /**
     * context is a String field and has nothing to do with android.content.Context.
     */
    private String context;
    private String pictureurl;
    private String isgmtc;


    /**
     * classtime is a double while classdate is a string; no conversion links them here.
     */
    private double classtime;
    private String classdate;

    /**
     * A pre-signed payment string, read through getAlipaySign; nothing here checks its content.
     */
    private String alipaySign;

    private String taobaourl;
    private String tianmaourl;
    private String xcxurl;


    /**
     * Returns null until the field is filled by something other than this class's methods, since
     * no setter exists.
     */
    public String getTaobaourl() {
        return taobaourl;
    }

    public String getTianmaourl() {
        return tianmaourl;
    }

    public String getXcxurl() {
        return xcxurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public void setRankurl(String rankurl) {
        this.rankurl = rankurl;
    }

    public int getId() {
        return id;
    }

    public String getRankname() {
        return rankname;
    }

    public String getRankurl() {
        return rankurl;
    }

    public String getAlipaySign() {
        return alipaySign;
    }

    public String getClassdate() {
        return classdate;
    }

    public double getClasstime() {
        return classtime;
    }

    public String getIsgmtc() {
        return isgmtc;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public String getContext() {
        return context;
    }
}
