/*
 * Serializable mutable class whose nineteen fields are spread through the file, with methods
 * placed before or between the declarations they use; Java allows this because declaration order
 * has no effect on method access. Most fields have a getter and a setter: description and
 * upclasstime have getters only, and kcsum has both, but its setter sits near the top. Values pass
 * through unchanged, and toString reports only twelve of the fields.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

/**
 * 学习套餐bean
 */
public class StudayPackageBean implements Serializable {

    /**
     * These Integer fields are boxed, so they read null until set; unboxing a getter result such
     * as getSetmealid() into an int while it is null throws NullPointerException.
     */
    private Integer id;
    private String smtypename;
    private String partnertype;
    private String createdtime;
    private Integer instruments;
    private Integer setmealid;
    private Integer setmealtypeid;
    private Integer timetype;
    /**
     * smallImg and bigImg are separate strings; setting one leaves the other untouched.
     */
    private String smallImg;
    private String bigImg;
    private String updatedtime;

    /**
     * Sets kcsum, which is declared further down as a primitive int and so reads 0 when never set,
     * unlike the neighbouring Integer kcyong.
     */
    public void setKcsum(int kcsum) {
        this.kcsum = kcsum;
    }

    private String iconimg;

    public String getIconimg() {
        return iconimg;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSmtypename() {
        return smtypename;
    }

    public void setSmtypename(String smtypename) {
        this.smtypename = smtypename;
    }

    public String getPartnertype() {
        return partnertype;
    }

    public void setPartnertype(String partnertype) {
        this.partnertype = partnertype;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public Integer getInstruments() {
        return instruments;
    }

    public Integer getSetmealid() {
        return setmealid;
    }

    public Integer getSetmealtypeid() {
        return setmealtypeid;
    }

    public Integer getTimetype() {
        return timetype;
    }

    public void setInstruments(Integer instruments) {
        this.instruments = instruments;
    }

    public void setSetmealid(Integer setmealid) {
        this.setmealid = setmealid;
    }

    public void setSetmealtypeid(Integer setmealtypeid) {
        this.setmealtypeid = setmealtypeid;
    }

    public void setTimetype(Integer timetype) {
        this.timetype = timetype;
    }

    @Override
    public String toString() {
        // Covers id through iconimg only; orderno, kcyong, termdate, paytime, description,
        // upclasstime and kcsum never appear, so two objects can print alike while differing in
        // those fields.
        return "StudayPackageBean{" +
                "id=" + id +
                ", smtypename='" + smtypename + '\'' +
                ", partnertype='" + partnertype + '\'' +
                ", createdtime='" + createdtime + '\'' +
                ", instruments=" + instruments +
                ", setmealid=" + setmealid +
                ", setmealtypeid=" + setmealtypeid +
                ", timetype=" + timetype +
                ", bigImg='" + bigImg + '\'' +
                ", smallImg='" + smallImg + '\'' +
                ", updatedtime='" + updatedtime + '\'' +
                ", iconimg='" + iconimg + '\'' +
                '}';
    }

    private String orderno;
    /**
     * Boxed like the Integer fields above: getKcyong() returns null until setKcyong is called.
     */
    private Integer kcyong;
    private String termdate;
    private String paytime;

    public String getDescription() {
        return description;
    }

    public int getKcsum() {
        return kcsum;
    }

    public String getUpclasstime() {
        return upclasstime;
    }

    /**
     * Nothing in this class assigns description or upclasstime, so through its methods they stay
     * null.
     */
    private String description;
    private String upclasstime;
    private int kcsum;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public Integer getKcyong() {
        return kcyong;
    }

    public void setKcyong(Integer kcyong) {
        this.kcyong = kcyong;
    }

    public String getTermdate() {
        return termdate;
    }

    public void setTermdate(String termdate) {
        this.termdate = termdate;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }
}
