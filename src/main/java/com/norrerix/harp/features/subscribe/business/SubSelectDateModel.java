/*
 * Builds the booking grid locally from seven date columns starting today and a flat list of
 * half-hour slots. The slots are read row by row, seven per row, so index i sits in time row i / 7
 * and day column i % 7, with column 0 being today. One slot builder marks slots from time rules
 * alone. The other also matches slots against class times from the server, comparing each one's
 * date with the column's useDate. Both builders read the current hour at the moment they are
 * called.
 */
package com.norrerix.harp.features.subscribe.business;

import com.norrerix.baselib.base.BaseModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于计算时间和日期的操作
 */
public class SubSelectDateModel extends BaseModel implements ISubscribe.ISubSelectModel {

    /**
     * 获取当前时间以及接下来的6天时间
     *
     * @return 时间列表
     */
    @Override
    public List<DateBean> getDateBeans() {
        Calendar calendar = Calendar.getInstance();
        List<DateBean> dateBeanList = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 7; ++i) {
            // Each pass adds i whole days of milliseconds to one start time; 6 * 86,400,000 =
            // 518,400,000 still fits in int.
            calendar.setTimeInMillis(time + i * 24 * 3600 * 1000);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, hence the + 1; DAY_OF_WEEK runs from 1 (Sunday) to 7
            // (Saturday), which getWeekChinese maps.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // date is an unpadded month-day for display; useDate is year-month-day with a
            // two-digit month and day, the form compared with server class dates.
            dateBeanList.add(new DateBean(month + "-" + day, getWeekChinese(week),
                    year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day)));
        }
        return dateBeanList;
    }

    /**
     * 生成7天内从9:00起每半小时的时间点，当天距现在不足4小时的时间点不可点
     *
     * @return 时间点集合
     */
    @Override
    public List<HourBean> getHourBeans() {
        float startHour = 9f;
        float endHour = 22f;
        int nowTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<HourBean> hourBeanList = new ArrayList<>();
        HourBean hourBean = new HourBean();
        // The bound is (22 - 9) * 2 * 7 = 182 slots: 26 half-hour rows from 9:00 to 21:30, with no
        // 22:00 row.
        for (int i = 0; i < (endHour - startHour) * 2 * 7; ++i) {
            try {
                HourBean slot = hourBean.clone();
                // Integer division picks the row: i = 10 gives row 1, so hour 9.5, shown as 9:30,
                // in column 3.
                float hour = startHour + (i / 7) / 2f;
                if (hour % 1 != 0) {
                    slot.setHour((int) hour + ":30");
                } else {
                    slot.setHour((int) hour + ":00");
                }
                slot.setHourInt(hour);
                // Only column 0, today, is limited, and the check ignores minutes. At 14:50 the
                // current hour is 14, so today's slots before 18.0 are off and 18:00 is on.
                if (nowTime + 4 > hour && i % 7 == 0) {
                    slot.setClickable(false);
                } else {
                    slot.setClickable(true);
                }
                hourBeanList.add(slot);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return hourBeanList;
            }
        }
        return hourBeanList;
    }

    /**
     * 获取选中的时间列表
     *
     * @param dateBeans  日期列表
     * @param classTimes 时间列表
     * @return 结合
     */
    @Override
    public List<HourBean> getHourBeans(List<DateBean> dateBeans, List<CommonBean> classTimes) {
        // dateBeans must hold at least 7 entries, one per column, and classTimes must not be null.
        float startHour = 9f;
        float endHour = 22f;
        int nowTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<HourBean> hourBeanList = new ArrayList<>();
        HourBean hourBean = new HourBean();
        for (int i = 0; i < (endHour - startHour) * 2 * 7; ++i) {
            try {
                int dayIndex = i % 7;
                HourBean slot = hourBean.clone();
                float hour = startHour + (i / 7) / 2f;
                if (hour % 1 != 0) {
                    slot.setHour((int) hour + ":30");
                } else {
                    slot.setHour((int) hour + ":00");
                }
                slot.setHourInt(hour);
                // Other slots keep the clickable state of a new HourBean unless a class time below
                // matches them.
                if (nowTime + 4 > hour && dayIndex == 0) {
                    slot.setClickable(false);
                }
                // A slot matches a server entry when the date equals the column's useDate and the
                // class time equals the slot as a number, so 10:30 needs a class time of 10.5. A
                // match today within those 4 hours stays off.
                for(CommonBean classTime:classTimes){
                    if(ObjectUtils.equals(classTime.getClassdate(),dateBeans.get(dayIndex).getUseDate())
                            && ObjectUtils.equals(Double.valueOf(classTime.getClasstime()),Double.valueOf(hour))){
                        slot.setClickable(nowTime + 4 <= hour || dayIndex != 0);
                        // If several entries match one slot, the last one's id and clickable state
                        // win.
                        slot.setId(classTime.getId());
                    }
                }
                hourBeanList.add(slot);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return hourBeanList;
            }
        }
        return hourBeanList;
    }

    /**
     * 将星期数字转换为中文
     *
     * @param week 1->周日,2->周一...7->周六
     * @return 周一... 周日
     */
    private String getWeekChinese(int week) {
        String weekStr = null;
        // Any value outside 1 to 7 returns null.
        switch (week) {
            case 1:
                weekStr = "周日";
                break;
            case 2:
                weekStr = "周一";
                break;
            case 3:
                weekStr = "周二";
                break;
            case 4:
                weekStr = "周三";
                break;
            case 5:
                weekStr = "周四";
                break;
            case 6:
                weekStr = "周五";
                break;
            case 7:
                weekStr = "周六";
                break;
            default:
                break;
        }
        return weekStr;
    }
}
