/*
 * Groups the presenter, view and model contracts of the class-booking screens, so that an activity
 * reaches its presenter only through these interfaces and gets results back through view
 * callbacks. ISubView is the shared base: it delivers a date-by-hour grid as column headers plus
 * cells, or an empty or error state. The main listing view and the booking view both build on it.
 */
package com.norrerix.harp.features.subscribe;

import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.bean.Banner;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.FilterBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;

import java.util.List;

public interface ISubscribe {

    interface ISubMainPresenter extends IPresenter{

        List<FilterBean> getFilterList(int type);

        void getTearankTeacherList(int rank,int page);

        void getBannerList();

        void getTeaRank();

        void getTeacherList(int musicalType, int selDate, int selTime, int page);

    }

    interface ISubMainView extends ISubView{

        void showTeaRanks(List<CommonBean> beanList);

        void showBanner(List<Banner> bannerList);

        void showTeacherList(List<Teacher> teacherList);

        void showMoreTeacherList(List<Teacher> moreTeacherList);

    }

    interface ISubSelectPresenter extends IPresenter{

        void getDateHourInfo(int teacherId);

        void getSetMealList(int teacherId);

        /**
         * Books by instrument with a raw date and start time. SubscribeActivity uses it when no
         * teacher id was passed (-1), and then sends 0 as timeId.
         */
        void commitSubSelected(int teacherId,int instrument,String userDate,String startTime,int timeId);

        /**
         * Books a chosen slot id under a purchased package, along with the order number and
         * partner id that were handed to the booking screen.
         */
        void commitSubSelected(int teacherId,int setMealId,int timeId,String orderNo,String partnerId);

    }

    interface ISubView extends IView{

        void showDateHourInfo(List<DateBean> headers, List<HourBean> bodies);

        void showEmpty();

        void showError();

    }

    interface ISubClassView extends ISubView{

        void finish();

        void getFreeClassSuccess();

        void showSetMealList(List<StudayPackageBean> spbs);

    }

    interface ISubSelectModel extends IModel{

        List<DateBean> getDateBeans();

        List<HourBean> getHourBeans();

        List<HourBean> getHourBeans(List<DateBean> dateBeans,List<CommonBean> classTimes);

    }

}
