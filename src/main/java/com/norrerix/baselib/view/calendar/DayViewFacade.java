package com.norrerix.baselib.view.calendar;

/**
 * What a decorator may change on one day cell: a text shown instead of the day number.
 */
public class DayViewFacade {
    String specialText;

    public void setSpecialText(String specialText) {
        this.specialText = specialText;
    }
}
