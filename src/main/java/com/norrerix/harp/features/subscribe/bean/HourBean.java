package com.norrerix.harp.features.subscribe.bean;

/**
 * One half-hour cell of the slot grid: its label, the hour as a number (10:30 is 10.5), whether
 * it can be booked, whether it is chosen, and the server's slot id.
 */
public class HourBean implements Cloneable {
    private String hour;
    private float hourInt;
    private boolean clickable;
    private boolean selected;
    private int id;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public float getHourInt() {
        return hourInt;
    }

    public void setHourInt(float hourInt) {
        this.hourInt = hourInt;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public HourBean clone() throws CloneNotSupportedException {
        return (HourBean) super.clone();
    }
}
