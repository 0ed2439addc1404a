/*
 * Builds the title row, the weekday row and a 6×7 grid of cells once in the constructor. After
 * that, render() rewrites every cell from shared state: the displayed month, the decorators, the
 * weekday formatter and the selection. Paging, adding decorators, changing the formatter, clearing
 * the selection and tapping a day each change that state and then call render() again. A tap
 * stores the day as the selection, redraws the grid and then notifies the listener.
 */
package com.norrerix.baselib.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.view.calendar.format.ArrayWeekDayFormatter;
import com.norrerix.baselib.view.calendar.interfaces.DayViewDecorator;
import com.norrerix.baselib.view.calendar.interfaces.OnDateSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：标题行（‹ 年月 ›翻月）、星期行、6×7日期格。点一个日期选中它并回调；装饰器可给某天换文字
 */
public class CalendarView extends LinearLayout {
    /**
     * Used both as the background of the selected cell and as the text color of decorated days.
     */
    private static final int SELECTED = 0xFFC0392B;

    private final Calendar month = Calendar.getInstance();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final TextView[] weekLabels = new TextView[7];
    /**
     * 42 cells always fit a month: the largest offset is 6 and the longest month has 31 days, so a
     * month ends by cell 36.
     */
    private final TextView[] cells = new TextView[42];
    private ArrayWeekDayFormatter weekDayFormatter =
            new ArrayWeekDayFormatter(new String[]{"S", "M", "T", "W", "T", "F", "S"});
    private OnDateSelectListener listener;
    private CalendarDay selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The month is kept on day 1 so that render() can read the weekday of the first day.
        // Adding a month to day 1 also never clamps, whereas adding one to a 31st would.
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout head = row();
        head.addView(pager("‹", -1));
        title = cell(head);
        head.addView(pager("›", 1));
        LinearLayout week = row();
        for (int i = 0; i < 7; i++) {
            weekLabels[i] = cell(week);
            weekLabels[i].setTextColor(Color.GRAY);
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int i = 0; i < 7; i++) {
                cells[r * 7 + i] = cell(line);
            }
        }
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    public void setDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selected = null;
        render();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // A fixed height of 40 dp, converted to px; 40 dp at density 3 is 120 px.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private TextView cell(LinearLayout row) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives each cell in the row an equal share of the width.
        row.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    private TextView pager(String arrow, final int step) {
        TextView tv = new TextView(getContext());
        tv.setText(arrow);
        tv.setTextSize(22);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(40, 0, 40, 0);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so stepping forward from month 11 shows
                // month 0 of the next year.
                month.add(Calendar.MONTH, step);
                render();
            }
        });
        return tv;
    }

    private void render() {
        final int year = month.get(Calendar.YEAR);
        final int m = month.get(Calendar.MONTH);
        title.setText(year + "年" + (m + 1) + "月");
        for (int i = 0; i < 7; i++) {
            // Passing i + 1 asks for Calendar.SUNDAY (1) through SATURDAY (7). The header
            // therefore starts on Sunday, as the offset below does.
            weekLabels[i].setText(weekDayFormatter.format(i + 1));
        }
        // A month whose first day is a Wednesday has DAY_OF_WEEK 4 and so an offset of 3. Cells 0
        // to 2 stay blank, and cell 3 gets d = 3 - 3 + 1 = 1.
        int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int d = i - offset + 1;
            // Cells are reused on every render, so a blank cell must lose the text, listener and
            // background it had for an earlier month.
            if (d < 1 || d > days) {
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            // A new object is created on each render, but equals compares values. The selected day
            // is therefore still highlighted after paging away and back.
            final CalendarDay day = new CalendarDay(year, m, d);
            DayViewFacade facade = new DayViewFacade();
            // Every decorator is applied to the same facade in the order it was added, so a later
            // setSpecialText replaces an earlier one.
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            boolean isSelected = day.equals(selected);
            cell.setText(facade.specialText != null ? facade.specialText : String.valueOf(d));
            // Text color in order of precedence: white when selected, otherwise SELECTED when
            // decorated, otherwise black.
            cell.setTextColor(isSelected ? Color.WHITE : facade.specialText != null ? SELECTED : Color.BLACK);
            cell.setBackgroundColor(isSelected ? SELECTED : Color.TRANSPARENT);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = day;
                    render();
                    // The listener runs after the redraw, so it sees the new selection already on
                    // screen.
                    if (listener != null) listener.onDateSelected(CalendarView.this, day, true);
                }
            });
        }
    }
}
