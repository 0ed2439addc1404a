/*
 * Called by CalendarView after a tapped day has become the selection and the grid has been
 * redrawn.
 */
package com.norrerix.baselib.view.calendar.interfaces;

import android.support.annotation.NonNull;

import com.norrerix.baselib.view.calendar.CalendarDay;
import com.norrerix.baselib.view.calendar.CalendarView;

public interface OnDateSelectListener {
    void onDateSelected(@NonNull CalendarView widget, @NonNull CalendarDay date, boolean selected);
}
