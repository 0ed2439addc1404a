/*
 * Serializable user record mapped by xUtils to the table user. Only fields carrying @Column become
 * columns, so integral, kecinum, zkknum, birthday, city, leantime, textbook, headurl, createdtime,
 * province and areas are not stored there and read as defaults on an object loaded from it. Most
 * fields have only getters; setters exist just for integral, kecinum, zkknum and hasExp.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user")
public class User implements Serializable {

    /**
     * property = "unique" is appended to the column definition when xUtils builds the table,
     * giving the moblie column a unique constraint.
     */
    @Column(name = "moblie",property = "unique")
    private String moblie;
    @Column(name = "token")
    private String token;
    /**
     * The column is named nickname while the field is nickName, and its getter is getNickname.
     */
    @Column(name = "nickname")
    private String nickName;
    /**
     * isId marks id, stored in the column userid, as the table's key; it is a String, so the key
     * is text.
     */
    @Column( isId = true,name = "userid")
    private String id;
    @Column(name = "sex")
    private String sex;
    @Column(name = "txusername")
    private String txusername;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    private int integral;
    public int getKecinum() {
        return kecinum;
    }

    public void setKecinum(int kecinum) {
        this.kecinum = kecinum;
    }

    private int kecinum;

    public int getZkknum() {
        return zkknum;
    }

    public void setZkknum(int zkknum) {
        this.zkknum = zkknum;
    }

    private int zkknum;
    @Column(name = "txpassword")
    private String txpassword;
    private String birthday;//出生年月
    private String city;
    private String leantime;//开始学琴日期
    private String textbook;
    private String headurl;
    private String createdtime;// 创建时间
    private String province;
    private String areas;//地区

    /**
     * hasExp is the only mapped column with a setter, so it is the only persisted value this class
     * lets callers change.
     */
    @Column(name = "hasExp")//是否有经验
    private String hasExp;

    public String getAreas() {
        return areas;
    }

    public String getProvince() {

        return province;
    }

    public String getToken() {

        return token;
    }

    public String getNickname() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getLeantime() {
        return leantime;
    }

    public String getTextbook() {
        return textbook;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getId() {
        return id;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getTxusername() {
        return txusername;
    }

    public String getTxpassword() {
        return txpassword;
    }

    public String getHasExp() {
        return hasExp;
    }

    public void setHasExp(String hasExp) {
        this.hasExp = hasExp;
    }

    @Override
    public String toString() {
        // Prints fourteen fields but leaves out areas, hasExp, integral, kecinum and zkknum.
        return "User{" +
                "moblie='" + moblie + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickName + '\'' +
                ", id='" + id + '\'' +
                ", sex='" + sex + '\'' +
                ", txusername='" + txusername + '\'' +
                ", txpassword='" + txpassword + '\'' +
                ", birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", leantime='" + leantime + '\'' +
                ", textbook='" + textbook + '\'' +
                ", headurl='" + headurl + '\'' +
                ", createdtime='" + createdtime + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
