/*
 * Pairs the view callback resView, which receives the class list, with the presenter's getData
 * request.
 */
package com.norrerix.harp.features.classes;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.bean.ClassesInfo;

import java.util.List;

/**
 * 我的课程View、Presenter接口
 */

public interface IClassList {
    interface IClassListView extends IView {
        void resView(List<ClassesInfo> list);
    }

    interface IClassListPresenter extends IPresenter {
        void getData();
    }
}
