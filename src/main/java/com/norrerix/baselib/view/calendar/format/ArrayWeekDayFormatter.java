package com.norrerix.baselib.view.calendar.format;

/**
 * Weekday header labels from an array, Sunday first.
 */
public class ArrayWeekDayFormatter {
    private final CharSequence[] weekDays;

    public ArrayWeekDayFormatter(CharSequence[] weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * @param dayOfWeek Calendar.SUNDAY (1) … Calendar.SATURDAY (7)
     */
    public CharSequence format(int dayOfWeek) {
        return weekDays[dayOfWeek - 1];
    }
}
