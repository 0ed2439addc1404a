/*
 * An immutable day value with a 0-based month. CalendarView builds one for each cell on every
 * render, and compares it with the selection through equals.
 */
package com.norrerix.baselib.view.calendar;

import java.util.Calendar;

/**
 * 一天：年、月（从0起，与Calendar相同）、日
 */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        Calendar c = Calendar.getInstance();
        return new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year
                && ((CalendarDay) o).month == month && ((CalendarDay) o).day == day;
    }

    @Override
    public int hashCode() {
        // Derived from all three fields, so days that are equal under equals always get equal hash
        // codes.
        return (year * 12 + month) * 31 + day;
    }
}
