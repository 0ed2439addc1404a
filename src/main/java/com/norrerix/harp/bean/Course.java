/*
 * Serializable data holder for one booked lesson: class, teacher and student ids, type codes, a
 * subscription date, time and state, and strings for a sign URL, video URL, room and user names.
 * Each getter returns the stored value unchanged, and each setter stores its argument without
 * checks. No toString or equality is defined, so instances compare by identity.
 */
package com.norrerix.harp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields breaks reading copies serialized before the change.
 */
public class Course implements Serializable {

    private int timeid;
    private String signurl;
    private String videoUrl;
    /**
     * roomId and txusername have their setters near the top but their getters at the end of the
     * class.
     */
    private String roomId;
    private String classname;
    private String txusername;

    /**
     * The int codes default to 0 until set, so an unset code reads the same as a real 0.
     */
    private int classtype;
    private String headurl;
    private int id;
    private int musicaltype;
    private String smtypename;
    private int studentid;
    private String subdate;



    private int substate;
    /**
     * subtime is a double while subdate is a string; the two are stored separately and never
     * combined here.
     */
    private double subtime;
    private int teacherid;
    /**
     * The snake_case name is kept in the accessor names too, getUser_name and setUser_name.
     */
    private String user_name;

    public int getTimeid() {
        return timeid;
    }

    public void setTimeid(int timeid) {
        this.timeid = timeid;
    }

    public String getSignurl() {
        return signurl;
    }

    public void setSignurl(String signurl) {
        this.signurl = signurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Accepts any string, null included; getRoomId returns it unchanged.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setTxusername(String txusername) {
        this.txusername = txusername;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMusicaltype() {
        return musicaltype;
    }

    public void setMusicaltype(int musicaltype) {
        this.musicaltype = musicaltype;
    }

    public String getSmtypename() {
        return smtypename;
    }

    public void setSmtypename(String smtypename) {
        this.smtypename = smtypename;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public String getSubdate() {
        return subdate;
    }

    public void setSubdate(String subdate) {
        this.subdate = subdate;
    }

    public int getSubstate() {
        return substate;
    }

    /**
     * Any int is stored; nothing limits substate to particular values.
     */
    public void setSubstate(int substate) {
        this.substate = substate;
    }

    public double getSubtime() {
        return subtime;
    }

    public void setSubtime(double subtime) {
        this.subtime = subtime;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns null until setRoomId has been called with a value.
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * Returns null until setTxusername has been called with a value.
     */
    public String getTxusername() {
        return txusername;
    }
}
