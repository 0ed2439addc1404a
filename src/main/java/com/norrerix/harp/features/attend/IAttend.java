package com.norrerix.harp.features.attend;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.harp.bean.Course;

import java.util.List;

/**
 * Contract between the attend view and its presenter. The presenter loads, cancels and rates
 * classes, and the view shows the results.
 */
public interface IAttend {
    interface IAttendView extends IView{

        /**
         * 显示课程列表
         */
        void showClassList(List<Course> courseList);
        /**
         * 显示更多课程
         */
        void showMoreClassList(List<Course> courseList);
        /**
         * 显示回调页面
         */
        void showCallback(Class<? extends Callback> callbackClazz);
        /*
        * 取消预约
        * */
        void cancelAttend();
        /**
         * 进入直播间
         */
        void goLive(Course openClasses, int classId, int teacherId);
    }

    /**
     * getClassList takes a page number and a date string. cancelClass and evaluate act on one
     * class by id.
     */
    interface IAttendPresenter extends IPresenter{
        /**
         * 获取课程列表
         * @param page
         * @param date
         */
        void getClassList(int page, String date);

        /**
         * 取消预约
         * @param classId
         */
        void cancelClass(int classId);

        /**
         * 评价课程
         * @param teachId
         * @param classId
         */
        void evaluate(int teachId, int classId, int level);
    }
}
