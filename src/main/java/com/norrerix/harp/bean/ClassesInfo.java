/*
 * Plain data holder for a purchase record that adds display data: a class name, partnertype,
 * signurl and smtypename. It has the same order, money, count and id fields as ClassesCardInfo,
 * but it is a separate class with no shared supertype. Values pass through the getters and setters
 * unchanged, and toString renders most of the fields for logging.
 */
package com.norrerix.harp.bean;

public class ClassesInfo {

    private String buytime;
    /**
     * classname, partnertype and signurl are stored here but are not among the fields toString
     * prints.
     */
    private String classname;
    private String foreignNo;
    private int id;
    /**
     * No check ties kcyong to kcsum; each is any int.
     */
    private int kcsum;
    private int kcyong;
    private String orderNo;
    /**
     * Money amounts are strings, so any parsing or arithmetic is left to callers.
     */
    private String ordermoney;
    private int orderstate;
    /**
     * partnertype is a raw int code; it reads 0 until set.
     */
    private int partnertype;
    private String paytime;
    private int paytype;
    private String privilegemoney;
    private String realitymoney;
    /**
     * signurl is kept as an unchecked string; no URL validation happens here.
     */
    private String signurl;
    private int smealid;
    private String smtypename;
    private int studentid;
    /**
     * Every int field defaults to 0 and every String field to null until a setter runs.
     */
    private int timetype;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getPartnertype() {
        return partnertype;
    }

    public void setPartnertype(int partnertype) {
        this.partnertype = partnertype;
    }

    public String getSignurl() {
        return signurl;
    }

    /**
     * Stored as given, null included.
     */
    public void setSignurl(String signurl) {
        this.signurl = signurl;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getForeignNo() {
        return foreignNo;
    }

    public void setForeignNo(String foreignNo) {
        this.foreignNo = foreignNo;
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

    public int getKcyong() {
        return kcyong;
    }

    public void setKcyong(int kcyong) {
        this.kcyong = kcyong;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrdermoney() {
        return ordermoney;
    }

    public void setOrdermoney(String ordermoney) {
        this.ordermoney = ordermoney;
    }

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPrivilegemoney() {
        return privilegemoney;
    }

    public void setPrivilegemoney(String privilegemoney) {
        this.privilegemoney = privilegemoney;
    }

    public String getRealitymoney() {
        return realitymoney;
    }

    public void setRealitymoney(String realitymoney) {
        this.realitymoney = realitymoney;
    }

    public int getSmealid() {
        return smealid;
    }

    public void setSmealid(int smealid) {
        this.smealid = smealid;
    }

    public String getSmtypename() {
        return smtypename;
    }

    /**
     * smtypename, unlike classname, is printed by toString.
     */
    public void setSmtypename(String smtypename) {
        this.smtypename = smtypename;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    @Override
    public String toString() {
        // Prints every field except classname, partnertype and signurl. Null strings show as
        // 'null' inside quotes, for example buytime='null', and ints print as plain numbers, for
        // example id=0 when unset.
        return "ClassesInfo{" +
                "buytime='" + buytime + '\'' +
                ", foreignNo='" + foreignNo + '\'' +
                ", id=" + id +
                ", kcsum=" + kcsum +
                ", kcyong=" + kcyong +
                ", orderNo='" + orderNo + '\'' +
                ", ordermoney='" + ordermoney + '\'' +
                ", orderstate=" + orderstate +
                ", paytime='" + paytime + '\'' +
                ", paytype=" + paytype +
                ", privilegemoney='" + privilegemoney + '\'' +
                ", realitymoney='" + realitymoney + '\'' +
                ", smealid=" + smealid +
                ", smtypename='" + smtypename + '\'' +
                ", studentid=" + studentid +
                ", timetype=" + timetype +
                '}';
    }
}
