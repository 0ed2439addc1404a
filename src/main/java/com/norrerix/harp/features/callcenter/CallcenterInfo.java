/*
 * Holds one call-center entry as deserialized from the call-center response body, with a getter
 * and setter for each field and no other logic.
 */
package com.norrerix.harp.features.callcenter;

public class CallcenterInfo {
    private int    id;
    private String phone;
    private String wechatid;
    private String wechaturl;
    /**
     * Entry type; CallcenterActivity makes the contact text tappable for dialing only when this
     * equals 3.
     */
    private int    ctype;
    private String imgurl;
    /**
     * Text shown under each entry and copied on long press, kept separate from phone, which is the
     * value the dialer receives.
     */
    private String callinfo;
    /**
     * Label shown as the entry's name in the grid.
     */
    private String titlename;
    private String createdtime;

    public String getCallinfo() {
        return callinfo;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public int getCtype() {
        return ctype;
    }

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitlename() {
        return titlename;
    }

    public String getWechatid() {
        return wechatid;
    }

    public String getWechaturl() {
        return wechaturl;
    }

    public void setCallinfo(String callinfo) {
        this.callinfo = callinfo;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    public void setWechaturl(String wechaturl) {
        this.wechaturl = wechaturl;
    }
}
