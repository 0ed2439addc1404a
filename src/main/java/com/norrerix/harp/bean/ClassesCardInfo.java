/*
 * Plain data holder for one purchase record: order numbers, money amounts, payment and state
 * codes, the kcsum and kcyong counts, and student and smealid references. Each field has a getter
 * and setter that store and return values unchanged.
 */
package com.norrerix.harp.bean;

public class ClassesCardInfo{

    /**
     * Times are kept as raw strings and never parsed here, so any format given is handed back
     * unchanged.
     */
    private String buytime;
    private String foreignNo;
    private int id;
    private int kcsum;
    /**
     * No check ties kcyong to kcsum; each can be set to any int, negative included.
     */
    private int kcyong;
    private String orderNo;
    /**
     * The money fields are strings, so no arithmetic or rounding happens here and a caller must
     * parse them before comparing or summing.
     */
    private String ordermoney;
    /**
     * The int code fields read 0 until set, so an unset code cannot be told apart from a real 0.
     */
    private int orderstate;
    private String paytime;
    private int paytype;
    private String privilegemoney;
    private String realitymoney;
    private int smealid;
    private int studentid;
    private int timetype;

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

    /**
     * Setters do no validation.
     */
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

    /**
     * Nothing here ties privilegemoney and realitymoney to ordermoney; each is set on its own.
     */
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
        // Unset String fields stay null and the getters return null, so callers must handle that
        // case.
        this.timetype = timetype;
    }
}
