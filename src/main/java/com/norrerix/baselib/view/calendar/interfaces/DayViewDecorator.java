/*
 * Lets CalendarView replace a day's text on the days that shouldDecorate accepts.
 */
package com.norrerix.baselib.view.calendar.interfaces;

import com.norrerix.baselib.view.calendar.CalendarDay;
import com.norrerix.baselib.view.calendar.DayViewFacade;

public interface DayViewDecorator {
    /**
     * Called once for each shown day on every render.
     */
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
