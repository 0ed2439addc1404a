/*
 * Carries thirteen values of one record in a mutable class: all getters come first, then all
 * setters, and each stores or returns its field unchanged. There is no validation, no derived
 * value and no toString, so printing an instance gives only the default Object identity text.
 * Unlike StudayPackageBean, UpdateBean and User, it does not implement Serializable, so it cannot
 * go through Java serialization as it stands.
 */
package com.norrerix.harp.bean;

public class SchoolMainInfo {

    private String classinfo;
    private String classname;
    private String classtime;
    private String createtime;
    private String huikanurl;
    /**
     * id and isfeiyong are primitive ints, so an unset value reads 0 rather than null, and a
     * missing value cannot be told from an explicit zero; all other fields are strings that read
     * null until set.
     */
    private int id;
    private String infourl;
    private String introduce;
    private int isfeiyong;
    private String teacherinfo;
    private String teachername;
    private String teacherurl;
    private String xiaoimgurl;

    public String getClassinfo() {
        return classinfo;
    }

    public String getClassname() {
        return classname;
    }

    public String getClasstime() {
        return classtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHuikanurl() {
        return huikanurl;
    }

    public int getId() {
        return id;
    }

    public String getInfourl() {
        return infourl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsfeiyong() {
        return isfeiyong;
    }

    public String getTeacherinfo() {
        return teacherinfo;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherurl() {
        return teacherurl;
    }

    public String getXiaoimgurl() {
        return xiaoimgurl;
    }

    /**
     * Setters accept null and empty strings without complaint, and nothing here rejects or trims
     * them.
     */
    public void setClassinfo(String classinfo) {
        this.classinfo = classinfo;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setHuikanurl(String huikanurl) {
        this.huikanurl = huikanurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsfeiyong(int isfeiyong) {
        this.isfeiyong = isfeiyong;
    }

    public void setTeacherinfo(String teacherinfo) {
        this.teacherinfo = teacherinfo;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setTeacherurl(String teacherurl) {
        this.teacherurl = teacherurl;
    }

    public void setXiaoimgurl(String xiaoimgurl) {
        this.xiaoimgurl = xiaoimgurl;
    }
}
