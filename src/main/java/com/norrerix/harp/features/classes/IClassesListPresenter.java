/*
 * Loads the user's class list for IClassList views. getData posts to GETMYORDERLIST through xUtils
 * and hands the parsed ClassesInfo list to mRootView.resView. Each call issues a new request, and
 * the view's existing rows stay until a reply with a body arrives.
 */
package com.norrerix.harp.features.classes;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.harp.bean.ClassesInfo;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 我的课程接口实现类
 */

public class IClassesListPresenter extends BasePresenter<IModel, IClassList.IClassListView> implements IClassList.IClassListPresenter {
    public IClassesListPresenter(IClassList.IClassListView iClassListView) {
        super(iClassListView);
    }

    @Override
    public void getData() {
        Params params = new Params(URLConstants.GETMYORDERLIST, null);
        // Sends the request with the xUtils HTTP client directly, with no parameters beyond the
        // URL.
        x.http().post(params, new Callback.CommonCallback<HttpResult<List<ClassesInfo>>>() {
            @Override
            public void onSuccess(HttpResult<List<ClassesInfo>> result) {
                // The body goes to the view without a return-code check; a null body (an error
                // answer) leaves the shown rows as they are.
                List<ClassesInfo> list = result.getBody();
                if (list != null) mRootView.resView(list);
            }

            // Network errors and cancellation are ignored, so the view keeps showing whatever list
            // it already has.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
