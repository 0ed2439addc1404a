/*
 * Holds one day of the booking date header: a short month-day label and a weekday label for
 * display, plus a zero-padded year-month-day string that SubSelectDateModel compares with server
 * class dates.
 */
package com.norrerix.harp.features.subscribe.bean;

public class DateBean implements Cloneable{
    /**
     * 日期
     */
    private String date;
    /**
     * 星期
     */
    private String week;
    /**
     * 用于请求接口数据的时间
     */
    private String useDate;

    public DateBean() {
    }

    public DateBean(String date, String week,String useDate) {
        this.date = date;
        this.week = week;
        this.useDate = useDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getUseDate() {
        return useDate;
    }

    @Override
    public String toString() {
        // Puts the date above the weekday, so a view showing this text gets two lines.
        return date + "\n" + week;
    }

    @Override
    public DateBean clone() throws CloneNotSupportedException {
        return (DateBean)super.clone();
    }
}
