/*
 * Mutable class for one record with thirty-six fields, including two lists of PrizepilistBean
 * items and a list of Setmealtypelist items. Each value is stored and returned unchanged, and
 * there is no validation, derivation, equals or toString. Fields and accessors are interleaved, so
 * a field may be declared after the methods that use it. Most fields have a getter and a setter,
 * but otherinfo, setmealtypelist and teaphotolist have getters only, so through this class's
 * methods they stay null.
 */
package com.norrerix.harp.bean;

import java.util.List;

/**
 * 教师实体类
 */
public class Teacher {

    private String areas;
    private String areascode;
    private int checkState;
    private String city;
    private String cityCode;
    private String college;
    private String headurl;
    /**
     * id and teacherid (declared further down) are independent int fields: setting one does not
     * change the other, and both read 0 until set.
     */
    private int id;
    /**
     * instruments is a String here, while StudayPackageBean keeps a field of the same name as an
     * Integer, so a value cannot be copied between them without conversion.
     */
    private String instruments;
    private int learnage;
    private String mobile;
    private String nickName;
    private String otherinfo;
    /**
     * password and txpassword are independent strings stored exactly as given; the class neither
     * transforms nor compares them.
     */
    private String password;
    private String pcastr;
    private String province;
    private String provinceCode;
    /**
     * rank, checkState, teaState and sex are primitive ints, so an unset value and an explicit 0
     * look the same.
     */
    private int rank;
    /**
     * The accessors for sScore, tPhoto and tPrizePic are named getSScore, setSScore, getTPhoto and
     * so on, with the second letter in capitals.
     */
    private int sScore;
    private int sex;
    private String signName;
    private String specialities;
    private String tPhoto;

    /**
     * iscollection is a primitive int declared near the end of the class; it reads 0 until
     * setIscollection is called.
     */
    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    private String tPrizePic;
    private String tags;
    private int teaState;
    private String teachingExperience;
    private String txpassword;
    private String txusername;
    private String updatedby;
    private String userName;
    /**
     * prizepilist and teaphotolist both hold PrizepilistBean items, so one item type serves two
     * separate lists; each list is null, not empty, until assigned.
     */
    private List<PrizepilistBean> prizepilist;

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    private int teacherid;

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getAreascode() {
        return areascode;
    }

    public void setAreascode(String areascode) {
        this.areascode = areascode;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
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

    public String getInstruments() {
        return instruments;
    }

    public void setInstruments(String instruments) {
        this.instruments = instruments;
    }

    public int getLearnage() {
        return learnage;
    }

    public void setLearnage(int learnage) {
        this.learnage = learnage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPcastr() {
        return pcastr;
    }

    public void setPcastr(String pcastr) {
        this.pcastr = pcastr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSScore() {
        return sScore;
    }

    public void setSScore(int sScore) {
        this.sScore = sScore;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSpecialities() {
        return specialities;
    }

    public void setSpecialities(String specialities) {
        this.specialities = specialities;
    }

    public String getTPhoto() {
        return tPhoto;
    }

    public void setTPhoto(String tPhoto) {
        this.tPhoto = tPhoto;
    }

    public String getTPrizePic() {
        return tPrizePic;
    }

    public void setTPrizePic(String tPrizePic) {
        this.tPrizePic = tPrizePic;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getTeaState() {
        return teaState;
    }

    public void setTeaState(int teaState) {
        this.teaState = teaState;
    }

    public String getTeachingExperience() {
        return teachingExperience;
    }

    public void setTeachingExperience(String teachingExperience) {
        this.teachingExperience = teachingExperience;
    }

    public String getTxpassword() {
        return txpassword;
    }

    public void setTxpassword(String txpassword) {
        this.txpassword = txpassword;
    }

    public String getTxusername() {
        return txusername;
    }

    public void setTxusername(String txusername) {
        this.txusername = txusername;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public List<Setmealtypelist> getSetmealtypelist() {
        return setmealtypelist;
    }

    private List<Setmealtypelist> setmealtypelist;

    public List<PrizepilistBean> getPrizepilist() {
        return prizepilist;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getPrizepilist.
     */
    public void setPrizepilist(List<PrizepilistBean> prizepilist) {
        this.prizepilist = prizepilist;
    }

    private int iscollection;

    public List<PrizepilistBean> getTeaphotolist() {
        return teaphotolist;
    }

    private List<PrizepilistBean> teaphotolist;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing Teacher and cannot
     * be created with new without one, and its only field, iconimg, has a getter but no setter.
     */
    public class Setmealtypelist {

        private String iconimg;

        public String getIconimg() {
            return iconimg;
        }
    }

    /**
     * Static nested item type for the photo lists: it needs no Teacher instance, and its teacherid
     * is a plain int with no link back to any Teacher object.
     */
    public static class PrizepilistBean {

        private int id;
        private String photourl;
        private int teacherid;
        private String uploaddate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public int getTeacherid() {
            return teacherid;
        }

        public void setTeacherid(int teacherid) {
            this.teacherid = teacherid;
        }

        public String getUploaddate() {
            return uploaddate;
        }

        public void setUploaddate(String uploaddate) {
            this.uploaddate = uploaddate;
        }
    }
}
