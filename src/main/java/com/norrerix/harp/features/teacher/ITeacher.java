/*
 * Defines the view–presenter contract for the teacher detail screen: the presenter fires requests
 * and reports results by calling back into the view. getTeacherInfo leads to showHeaderInfo and
 * showInfo, or to a showCallback state. collect, subscribe, share and getTeaErwmPic act on that
 * loaded teacher. They answer through collection, launchAct or showSetMealList, and setTeaErwmPic.
 */
package com.norrerix.harp.features.teacher;

import android.content.Intent;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.teacher.bean.Visitable;

import java.util.List;

public interface ITeacher {

    /**
     * Implemented by the screen. Each method is driven by presenter results, and showCallback
     * takes a load-state class such as an error or empty state.
     */
    interface ITeacherView extends IView {
        /**
         * 显示状态
         *
         * @param callback
         */
        void showCallback(Class<? extends Callback> callback);

        /**
         * 初始化内容
         *
         * @param visitables
         */
        void showInfo(List<Visitable> visitables);

        /**
         * 头部信息
         *
         * @param heanUrl
         * @param isCollection
         */
        void showHeaderInfo(String nickname, String heanUrl, boolean isCollection);

        /**
         * 收藏
         */
        void collection();

        /**
         * 预约跳转
         *
         * @param intent
         */
        void launchAct(Intent intent);

        /**
         * 选择乐器
         *
         * @param instruments
         */
        void chooseInstrument(String[] instruments);

        /**
         * 展示套餐列表
         *
         * @param studayPackageList
         */
        void showSetMealList(List<StudayPackageBean> studayPackageList);

        /**
         * 微信二维码地址
         *
         * @param picPath
         */
        void setTeaErwmPic(String picPath);
    }

    /**
     * getTeacherInfo must run first, since the other calls use the teacher id or teacher data it
     * stores.
     */
    interface ITeacherPresenter extends IPresenter {

        /**
         * 获取老师信息
         *
         * @param teacherId
         */
        void getTeacherInfo(int teacherId);

        /**
         * 收藏  移除收藏
         */
        void collect(int isCollectionn);

        /**
         * 预约
         */
        void subscribe();

        /**
         * 分享
         */
        void share(String title);


        /**
         * 微信二维码地址
         */
        void getTeaErwmPic(int id);
    }
}
