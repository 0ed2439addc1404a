/*
 * Serializable data holder for one class-review entry: class and teacher text, several URL
 * strings, a creation time, an id and the isfeiyong code. Each of the 13 fields has a plain getter
 * and setter with no checks. toString prints all 13 fields for logging.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * members changes it, and copies serialized before such a change will fail to load.
 */
public class ClassesReviewInfo implements Serializable {

    private String classinfo;
    private String classname;
    private String classtime;
    private String createtime;
    /**
     * The URL fields are plain strings with no format check; null is allowed and is returned as
     * is.
     */
    private String huikanurl;
    private int id;
    private String infourl;
    private String introduce;
    /**
     * isfeiyong is an int, not a boolean, so any value can be stored; it reads 0 until set.
     */
    private int isfeiyong;
    private String teacherinfo;
    /**
     * Every String field defaults to null until set.
     */
    private String teachername;
    private String teacherurl;
    private String xiaoimgurl;

    public String getClassinfo() {
        return classinfo;
    }

    public void setClassinfo(String classinfo) {
        this.classinfo = classinfo;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClasstime() {
        return classtime;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getHuikanurl() {
        return huikanurl;
    }

    public void setHuikanurl(String huikanurl) {
        this.huikanurl = huikanurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfourl() {
        return infourl;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIsfeiyong() {
        return isfeiyong;
    }

    /**
     * Stores any int, with no restriction to particular values.
     */
    public void setIsfeiyong(int isfeiyong) {
        this.isfeiyong = isfeiyong;
    }

    public String getTeacherinfo() {
        return teacherinfo;
    }

    public void setTeacherinfo(String teacherinfo) {
        this.teacherinfo = teacherinfo;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherurl() {
        return teacherurl;
    }

    /**
     * Stored unchanged; nothing here checks that the string is a URL.
     */
    public void setTeacherurl(String teacherurl) {
        this.teacherurl = teacherurl;
    }

    public String getXiaoimgurl() {
        return xiaoimgurl;
    }

    public void setXiaoimgurl(String xiaoimgurl) {
        this.xiaoimgurl = xiaoimgurl;
    }

    @Override
    public String toString() {
        // Covers all 13 fields in declaration order. A null string prints as 'null' inside the
        // quotes, so an empty value and a missing one look different only by those quotes.
        return "ClassesReviewInfo{" +
                "classinfo='" + classinfo + '\'' +
                ", classname='" + classname + '\'' +
                ", classtime='" + classtime + '\'' +
                ", createtime='" + createtime + '\'' +
                ", huikanurl='" + huikanurl + '\'' +
                ", id=" + id +
                ", infourl='" + infourl + '\'' +
                ", introduce='" + introduce + '\'' +
                ", isfeiyong=" + isfeiyong +
                ", teacherinfo='" + teacherinfo + '\'' +
                ", teachername='" + teachername + '\'' +
                ", teacherurl='" + teacherurl + '\'' +
                ", xiaoimgurl='" + xiaoimgurl + '\'' +
                '}';
    }
}
