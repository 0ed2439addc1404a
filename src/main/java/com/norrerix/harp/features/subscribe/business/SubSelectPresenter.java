/*
 * Runs the class-selection screen: it fills the date-and-time grid, lists the class packages
 * returned by the server, and submits a booking. A teacherId of -1 takes the free-class path. On
 * that path the grid comes only from the model's local time rules, and commitSubSelected sends a
 * free-class request. Any other id fetches that teacher's class times and merges them into the
 * grid, either directly or through getSetMealList when exactly one package exists. Each request
 * keeps its Cancelable in a field that onDestroy cancels.
 */
package com.norrerix.harp.features.subscribe.business;

import android.support.annotation.NonNull;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.attend.AttendController;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 具体业务的操作
 */
public class SubSelectPresenter
        extends BasePresenter<ISubscribe.ISubSelectModel, ISubscribe.ISubClassView>
        implements ISubscribe.ISubSelectPresenter {
    //页面销毁时取消请求
    private Callback.Cancelable freeClassCancelable;
    private Callback.Cancelable timeListCancelable;
    private Callback.Cancelable subClassCancelable;
    private Callback.Cancelable setMealListCancelable;

    public SubSelectPresenter(ISubscribe.ISubSelectModel mModel, ISubscribe.ISubClassView mRootView) {
        super(mModel, mRootView);
    }

    @Override
    public void getDateHourInfo(@NonNull int teacherId) {
        // -1 is the free-class path: both lists come from local rules, and an empty one means the
        // model failed, which is reported as an error.
        if (teacherId == -1) {
            //本地生成日期和时间
            List<DateBean> dateBeanList = mModel.getDateBeans();
            List<HourBean> hourBeanList = mModel.getHourBeans();
            if (ObjectUtils.isNotEmpty(dateBeanList) && ObjectUtils.isNotEmpty(hourBeanList)) {
                mRootView.showDateHourInfo(dateBeanList, hourBeanList);
            } else {
                LogUtil.e("本地初始化日期时间失败。");
                mRootView.showError();
            }
        } else {
            //得到选中的教师的上课时间
            getClassTimeList(teacherId);
        }
    }

    /**
     * Used by getDateHourInfo and by the single-package branch of getSetMealList; a second call
     * replaces timeListCancelable, so only the newest request is cancelled on destroy.
     */
    private void getClassTimeList(int teacherId) {
        Params params = new Params(URLConstants.GET_CLASS_TIME_LIST, null);
        params.addParameter("teaid", teacherId);
        timeListCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<List<CommonBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<CommonBean>> result) {
                if (ResultUtils.reqSuccess(result)) {
                    List<CommonBean> list = result.getBody();
                    // The dates are built first because getHourBeans matches each server class
                    // date against the columns' useDate values.
                    List<DateBean> dateBeanList = mModel.getDateBeans();
                    List<HourBean> hourBeanList = mModel.getHourBeans(dateBeanList, list);
                    if (ObjectUtils.isNotEmpty(dateBeanList) && ObjectUtils.isNotEmpty(hourBeanList)) {
                        mRootView.showDateHourInfo(dateBeanList, hourBeanList);
                    } else {
                        LogUtil.e("日期时间获取失败。");
                        mRootView.showError();
                    }
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                    mRootView.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showError();
            }

            // A cancellation is also reported to the view as an error.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRootView.showError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void commitSubSelected(int teacherId, int musicalType, String classDate, String classTime,int timeId) {
        // Loading is shown first; getFreeClass hides it in each of its callbacks except
        // onFinished.
        mRootView.showLoading();
        if (teacherId == -1) {
            getFreeClass(musicalType, classDate, classTime);
        }

    }

    @Override
    public void commitSubSelected(int teacherId, int setMealId, int timeId, String orderNo, String classid) {
        //正常预约
        subClass(teacherId, setMealId, timeId, orderNo, classid);
    }

    /**
     * 正常预约教师
     *
     * @param teacherId  教师id
     * @param setMealId  课包id
     * @param timeId     时间点id
     * @param orderNo    订单id
     * @param classId    上课id
     */
    private void subClass(int teacherId, int setMealId, int timeId, String orderNo, String classId) {
        Params params = new Params(URLConstants.SUB_CLASS, null);
        params.addParameter("teacherid", teacherId);
        params.addParameter("setmealid", setMealId);
        params.addParameter("timeid", timeId);
        params.addParameter("orderno", orderNo);
        // classId is sent under the parameter name relation.
        params.addParameter("relation", classId);
        subClassCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<CommonBean>>() {
            @Override
            public void onSuccess(HttpResult<CommonBean> result) {
                // The server's tip is shown for success and failure alike; only success closes the
                // page and then asks AttendController to show and refresh the attend list.
                mRootView.hideLoading();
                ToastUtils.showToast(result.getReturnTip());
                if (ResultUtils.reqSuccess(result)) {
                    mRootView.finish();
                    //刷新预约界面
                    AttendController.getInstance().showAndRefreshAttendList();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation only hide loading; the page stays open.
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRootView.hideLoading();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 免费订课
     *
     * @param musicalType 乐器id
     * @param classDate   上课日期
     * @param classTime   上课时间点
     */
    private void getFreeClass(int musicalType, String classDate, String classTime) {
        Params params = new Params(URLConstants.GET_FREE_CLASS, null);
        params.addParameter("musicaltype", musicalType);
        params.addParameter("classdate", classDate);
        params.addParameter("classtime", classTime);
        freeClassCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<CommonBean>>() {
            @Override
            public void onSuccess(HttpResult<CommonBean> result) {
                mRootView.hideLoading();
                // Success goes to the view's getFreeClassSuccess without a toast; a rejected
                // result only shows the server tip.
                if (ResultUtils.reqSuccess(result)) {
                    mRootView.getFreeClassSuccess();
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mRootView.hideLoading();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * This POST carries no parameters; teacherId is kept, final for the anonymous callback, to
     * load that teacher's times when only one package comes back.
     */
    @Override
    public void getSetMealList(final int teacherId) {
        Params params = new Params(URLConstants.TEACHER_GET_SET_MEAL_LIST, null);
        setMealListCancelable = HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<StudayPackageBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<StudayPackageBean>> result) {
                if (ResultUtils.reqSuccess(result)) {
                    List<StudayPackageBean> body = result.getBody();
                    // No package closes the page. Exactly one package skips the choice and loads
                    // the teacher's times directly. Several packages go to the view, which loads
                    // the grid again for the package chosen before.
                    if (ObjectUtils.isEmpty(body)) {
                        mRootView.finish();
                    } else if (body.size() == 1) {//如果客户只有一个课包
                        try {
                            getClassTimeList(teacherId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("Integer.parseInt()解析的字符串可能不是int");
                        }
                    } else {
                        mRootView.showSetMealList(body);
                    }
                } else {
                    // A rejected package request only shows the tip; unlike onError, it does not
                    // put the view into the error state.
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each handle stays null until its request starts, so each one is checked before cancel.
        if(ObjectUtils.isNotEmpty(freeClassCancelable)){
            freeClassCancelable.cancel();
        }
        if(ObjectUtils.isNotEmpty(timeListCancelable)){
            timeListCancelable.cancel();
        }
        if(ObjectUtils.isNotEmpty(subClassCancelable)){
            subClassCancelable.cancel();
        }
        if(ObjectUtils.isNotEmpty(setMealListCancelable)){
            setMealListCancelable.cancel();
        }
    }
}
