/*
 * Labels the day that matches today's year, month and day with special text; today is read once,
 * when the decorator is built.
 */
package com.norrerix.harp.features.attend.calendar;

import com.norrerix.baselib.view.calendar.CalendarDay;
import com.norrerix.baselib.view.calendar.DayViewFacade;
import com.norrerix.baselib.view.calendar.interfaces.DayViewDecorator;

public class TodayDecorator implements DayViewDecorator {

    private CalendarDay today;

    public TodayDecorator(){
        today = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today.getYear() == day.getYear() && today.getMonth() == day.getMonth() && today.getDay() == day.getDay();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSpecialText("今日");
    }
}
