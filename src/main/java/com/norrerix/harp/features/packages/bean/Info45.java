/*
 * Plain serializable record of one item's fields, with one getter and setter per field and no
 * logic or checks. Int fields read 0 and String fields read null until set, so a 0 id or typeid
 * cannot be told apart from a missing value. Instances are the element type of both lists in
 * ClassesInfo, and toString gives a readable dump for logging.
 */
package com.norrerix.harp.features.packages.bean;

import java.io.Serializable;

/**
 * All fields are int or String, both serializable, so default Java serialization covers the whole
 * object; no serialVersionUID is declared, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field makes earlier serialized copies fail to read back.
 */
public class Info45 implements Serializable {

    private int tag;
    private String classname;
    /**
     * createTime, updateTime and upclassdate are stored as strings exactly as given; nothing here
     * checks or normalises their format, whereas upclasstime is an int.
     */
    private String createTime;
    private String description;
    private int id;
    private int kcsum;
    /**
     * price is text, not a number: no rounding or parsing happens here, so any arithmetic must
     * convert it first and decide what to do with malformed values.
     */
    private String price;
    private String setmealTypeName;
    private String shidian;
    private String signurl;
    private int teacherid;
    private int timetype;
    private int typeid;
    private String upclassdate;
    private int upclasstime;
    private String updateBy;
    private String updateTime;
    private int viewsort;
    private String xingqi;
    private int ybmnum;
    private int zongnum;
    /**
     * nickName and userName sit after the other fields and, like tag, are not printed by toString.
     */
    private String nickName;
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKcsum() {
        return kcsum;
    }

    public void setKcsum(int kcsum) {
        this.kcsum = kcsum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSetmealTypeName() {
        return setmealTypeName;
    }

    public void setSetmealTypeName(String setmealTypeName) {
        this.setmealTypeName = setmealTypeName;
    }

    public String getShidian() {
        return shidian;
    }

    public void setShidian(String shidian) {
        this.shidian = shidian;
    }

    public String getSignurl() {
        return signurl;
    }

    public void setSignurl(String signurl) {
        this.signurl = signurl;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getUpclassdate() {
        return upclassdate;
    }

    public void setUpclassdate(String upclassdate) {
        this.upclassdate = upclassdate;
    }

    public int getUpclasstime() {
        return upclasstime;
    }

    public void setUpclasstime(int upclasstime) {
        this.upclasstime = upclasstime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getViewsort() {
        return viewsort;
    }

    public void setViewsort(int viewsort) {
        this.viewsort = viewsort;
    }

    public String getXingqi() {
        return xingqi;
    }

    public void setXingqi(String xingqi) {
        this.xingqi = xingqi;
    }

    public int getYbmnum() {
        return ybmnum;
    }

    public void setYbmnum(int ybmnum) {
        this.ybmnum = ybmnum;
    }

    public int getZongnum() {
        return zongnum;
    }

    public void setZongnum(int zongnum) {
        this.zongnum = zongnum;
    }

    /**
     * Prints twenty of the twenty-three fields, leaving out tag, nickName and userName; string
     * values are wrapped in single quotes and null ones print as null, so a log line cannot show
     * those three even when they are set.
     */
    @Override
    public String toString() {
        return "Info45{" +
                "classname='" + classname + '\'' +
                ", createTime='" + createTime + '\'' +
                ", description='" + description + '\'' +
                ", id=" + id +
                ", kcsum=" + kcsum +
                ", price='" + price + '\'' +
                ", setmealTypeName='" + setmealTypeName + '\'' +
                ", shidian='" + shidian + '\'' +
                ", signurl='" + signurl + '\'' +
                ", teacherid=" + teacherid +
                ", timetype=" + timetype +
                ", typeid=" + typeid +
                ", upclassdate='" + upclassdate + '\'' +
                ", upclasstime=" + upclasstime +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", viewsort=" + viewsort +
                ", xingqi='" + xingqi + '\'' +
                ", ybmnum=" + ybmnum +
                ", zongnum=" + zongnum +
                '}';
    }
}
