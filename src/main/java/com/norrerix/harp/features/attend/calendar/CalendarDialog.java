/*
 * Shows a full-width calendar pinned to the top of the screen and sends the chosen date, or an
 * empty string for all dates, to an observer list taken from the attendance list fragment. Picking
 * a day only stores it. Nothing is sent until the confirm or all button is tapped, and both then
 * dismiss the dialog.
 */
package com.norrerix.harp.features.attend.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.UIUtils;
import com.norrerix.baselib.view.calendar.CalendarDay;
import com.norrerix.baselib.view.calendar.CalendarView;
import com.norrerix.baselib.view.calendar.format.ArrayWeekDayFormatter;
import com.norrerix.baselib.view.calendar.interfaces.OnDateSelectListener;
import com.norrerix.harp.R;
import com.norrerix.harp.features.attend.IChangeDate;
import com.norrerix.harp.features.attend.frag.AttendListFrag;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CalendarDialog extends Dialog {

    @ViewInject(R.id.dialog_calendar)
    private CalendarView mCalendarView;
    /**
     * Last day reported by the calendar; null until a day is picked, and null again after all is
     * tapped.
     */
    private CalendarDay calendarDay;
    /**
     * Taken from the fragment in onCreate; it stays null when the fragment is not an
     * AttendListFrag, and then taps notify no one.
     */
    private List<IChangeDate> observers;
    private Fragment fragment;

    public CalendarDialog(@NonNull Context context,Fragment fragment) {
        // The private constructor applies the dialog theme, and the fragment is stored after it
        // returns.
        this(context, R.style.CanlendarDialogStyle);
        this.fragment= fragment;
    }

    private CalendarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(AppUtils.context).inflate(R.layout.dialog_calendar,null);
        // Injects the calendar field and binds the @Event click methods below to the inflated
        // view, so it must run before the calendar is configured.
        x.view().inject(this,view);
        setContentView(view);

        Window window = getWindow();
        // Without a window, the calendar is left unconfigured and no observers are loaded.
        if (window == null){
            return;
        }
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UIUtils.getScreenWidth();
        window.setAttributes(lp);
        configCalendar();
        initObserver();
    }

    private void initObserver() {
        if (fragment instanceof AttendListFrag){
            observers = ((AttendListFrag) fragment).getObservers();
        }
    }

    private void configCalendar() {
        mCalendarView.addDecorators(new TodayDecorator());
        String[] weekDays = {"SUN","MON","TUE","WED","THU","FRI","SAT"};
        mCalendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(weekDays));
        mCalendarView.setDateSelectListener(new OnDateSelectListener() {
            @Override
            public void onDateSelected(@NonNull CalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Stored whether selected is true or false.
                calendarDay = date;
            }
        });
    }

    @Event(value = R.id.calendar_dialog_tv_all)
    private void allClick(View view){
        mCalendarView.clearSelection();
        calendarDay = null;
        if (ObjectUtils.isNotEmpty(observers)){
            for (IChangeDate changeDate : observers) {
                changeDate.change("");
            }
        }
        dismiss();
    }


    @Event(value = R.id.calendar_dialog_btn_confirm)
    private void confirmClick(View view){
        // With no day picked, confirm just dismisses and notifies no one.
        if (ObjectUtils.isNotEmpty(calendarDay)){
            StringBuilder date = new StringBuilder();
            // The month gets 1 added and no part is zero-padded, so year Y, month 2, day 5 becomes
            // "Y-3-5".
            date.append(calendarDay.getYear()).append("-").append(calendarDay.getMonth() + 1).append("-").append(calendarDay.getDay());
            if (ObjectUtils.isNotEmpty(observers)){
                for (IChangeDate changeDate : observers) {
                    changeDate.change(date.toString());
                }
            }
        }
        dismiss();
    }

}
