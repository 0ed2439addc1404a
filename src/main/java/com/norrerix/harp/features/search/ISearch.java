/*
 * Defines the search screen's contract: the view receives teacher results, hot keywords and
 * load-state callback classes, and the presenter runs name searches and fetches hot keywords.
 */
package com.norrerix.harp.features.search;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.harp.bean.Teacher;

import java.util.List;

public interface ISearch {

    interface ISearchView extends IView {
        void showSearchResult(List<Teacher> list);

        void showHot(List<?> list);

        void showCallback(Class<? extends Callback> callbackClass);
    }

    interface ISearchPresenter extends IPresenter {
        void search(String teacherName);

        void getHotKeywords();
    }
}
