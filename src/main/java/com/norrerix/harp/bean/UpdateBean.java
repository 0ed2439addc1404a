/*
 * Serializable mutable class holding eight values, one int and seven strings, each with a plain
 * getter and setter that store and return it unchanged. There is no validation or comparison
 * logic, so version strings such as androidno or iosno are kept as text and are never compared
 * within this class.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private String androidno;
    private String androidurl;
    private String editionno;
    /**
     * id is the only primitive field, so it reads 0 until set, while every string reads null.
     */
    private int id;
    private String iosno;
    private String iosurl;
    private String phonetype;
    private String url;

    public String getAndroidno() {
        return androidno;
    }

    public void setAndroidno(String androidno) {
        this.androidno = androidno;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public void setAndroidurl(String androidurl) {
        this.androidurl = androidurl;
    }

    public String getEditionno() {
        return editionno;
    }

    public void setEditionno(String editionno) {
        this.editionno = editionno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIosno() {
        return iosno;
    }

    public void setIosno(String iosno) {
        this.iosno = iosno;
    }

    public String getIosurl() {
        return iosurl;
    }

    public void setIosurl(String iosurl) {
        this.iosurl = iosurl;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
