/*
 * Loads the attendance list for the view and acts on its rows, sending xUtils GET requests built
 * from Params. getClassList fills the list or switches to the empty or error page. cancelClass and
 * enterClass wrap their requests in the loading indicator and report back through the view or a
 * toast. The request handles are kept so that onDestroy can cancel them after the base teardown.
 */
package com.norrerix.harp.features.attend.business;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.load.callback.EmptyCallback;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.harp.bean.Course;
import com.norrerix.harp.features.attend.IAttend;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;

public class AttendPresenter extends BasePresenter<IModel, IAttend.IAttendView> implements IAttend.IAttendPresenter{

    /**
     * Handle of the latest list request.
     */
    private Callback.Cancelable classCancelable;
    /**
     * Handle of the latest cancel or enter-class request; each of those two calls overwrites it.
     */
    private Callback.Cancelable cancelAttend;

    public AttendPresenter(IAttend.IAttendView rootView) {
        super(rootView);
    }

    /**
     * Classstate is always sent. Seldate is sent only when it is non-empty, so the calendar's
     * "all" choice ("") removes the date filter. A failed result or an empty body shows the empty
     * page. An error shows the error page, whose tap retries; cancellations change nothing on screen.
     */
    @Override
    public void getClassList(final int classState, String selDate) {
        Params params = new Params(URLConstants.ATTEND_CLASS_LIST,null);
        params.addParameter("classstate",classState);
        if (ObjectUtils.isNotEmpty(selDate)){
            params.addParameter("seldate",selDate);
        }
        // Stored so onDestroy can cancel it; a new call replaces the handle of the previous one.
        classCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<List<Course>>>() {

            @Override
            public void onSuccess(HttpResult<List<Course>> listHttpResult) {
                if (ResultUtils.reqSuccess(listHttpResult)){
                    if (ObjectUtils.isNotEmpty(listHttpResult.getBody())){
                        mRootView.showClassList(listHttpResult.getBody());
                    }else {
                        mRootView.showCallback(EmptyCallback.class);
                    }
                }else{
                    mRootView.showCallback(EmptyCallback.class);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mRootView.showCallback(ErrorCallback.class);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void cancelClass(int classId) {
        Params params = new Params(URLConstants.ATTEND_CANCEL,null);
        params.addParameter("classid",classId);
        // Loading shows before the request starts, and both the success and error paths hide it
        // again.
        mRootView.showLoading();
        cancelAttend = HttpMethod.get(params, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                mRootView.hideLoading();
                // Only a success code tells the view the cancel worked; otherwise the result's own
                // return tip is shown as a toast and the list is left as it is.
                if (ResultUtils.reqSuccess(httpResult)){
                    mRootView.cancelAttend();
                }else{
                    ToastUtils.showToast(httpResult.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error only hides the loading indicator and shows no message.
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void enterClass(int subscribeId, final int pushType, final int position) {
        // Asks whether the subscribed class is open; pushType and position are not sent but are
        // carried through to goLive.
        Params params = new Params(URLConstants.getSubscibeIsOpenClass,null);
        params.addParameter("subscribeid",subscribeId);
        mRootView.showLoading();
        cancelAttend = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<Course>>() {
            @Override
            public void onSuccess(HttpResult<Course> openClassesHttpResult) {
                mRootView.hideLoading();
                // Only the body is checked, not the result code: any non-null course starts the
                // live view, and a null body shows a toast saying the teacher has not started the
                // class.
                Course openClasses = openClassesHttpResult.getBody();
                if (openClasses!=null){
                    mRootView.goLive(openClasses,pushType,position);
                }else {
                    ToastUtils.showToast("老师暂未开课");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then each stored request handle that is set is cancelled.
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(classCancelable)){
            classCancelable.cancel();
        }
        if (ObjectUtils.isNotEmpty(cancelAttend)){
            cancelAttend.cancel();
        }
    }
}
