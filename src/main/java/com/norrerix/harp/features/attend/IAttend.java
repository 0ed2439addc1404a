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
        void goLive(Course openClasses, int pushType, int position);
    }

    /**
     * getClassList takes a class state and a date string. cancelClass and enterClass act on one
     * class by id.
     */
    interface IAttendPresenter extends IPresenter{
        /**
         * 获取课程列表
         * @param classState
         * @param selDate
         */
        void getClassList(int classState, String selDate);

        /**
         * 取消预约
         * @param classId
         */
        void cancelClass(int classId);

        /**
         * 进入教室
         * @param subscribeId
         * @param pushType
         */
        void enterClass(int subscribeId, int pushType, int position);
    }
}
