/*
 * Loads the data for the main booking screen and passes each result to the view. The data is a
 * banner list and a teacher ranking that can come from a three-day cache, paged teacher lists
 * chosen by filters or by rank, and filter option lists built locally. Every loader starts a GET
 * through HttpMethod, keeps the returned Cancelable in a field, and lets its callback choose the
 * view method to call. onDestroy cancels whatever those fields hold.
 */
package com.norrerix.harp.features.subscribe.business;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.bean.Banner;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.bean.FilterBean;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 用户订课的逻辑处理类
 */

public class SubMainPresenter extends BasePresenter<IModel, ISubscribe.ISubMainView> implements ISubscribe.ISubMainPresenter {
    /**
     * Filter option lists, built on the first request by getFilterList and then reused for the
     * presenter's lifetime.
     */
    private List<FilterBean> filterTypeList;
    private List<FilterBean> filterWeekList;
    private List<FilterBean> filterHourList;
    //取消任务，防止泄漏
    private Callback.Cancelable bannerTask;
    /**
     * Each field keeps only the latest request of its kind; calling the same loader again replaces
     * the handle, so onDestroy can cancel only the newest one.
     */
    private Callback.Cancelable teaRankTask;
    private Callback.Cancelable teaListTask;
    private Callback.Cancelable teaRankTypeTask;

    public SubMainPresenter(ISubscribe.ISubMainView mRootView) {
        super(mRootView);
    }


    @Override
    public void getBannerList() {
        Params params = new Params(URLConstants.SUBSCRIBE_BANNER, new String[]{"banner"});
        params.setUseCache(true);
        // 3 * 24 * 3600 * 1000 is 259,200,000 ms, three days; this is well inside int range, so
        // the int multiplication does not overflow.
        params.setCacheMaxAge(3 * 24 * 3600 * 1000);
        bannerTask = HttpMethod.get(params, new Callback.CacheCallback<HttpResult<List<Banner>>>() {
            // Shared between onCache and onSuccess, so a cached list can stand in when the network
            // result is empty.
            private List<Banner> banners = null;

            @Override
            public boolean onCache(HttpResult<List<Banner>> result) {
                // Both branches return false; the cached list is only remembered here and reaches
                // the view solely through onSuccess.
                banners = result.getBody();
                if (ObjectUtils.isEmpty(banners)) return false;
                return false;
            }

            @Override
            public void onSuccess(HttpResult<List<Banner>> result) {
                // When ObjectUtils reports the whole result empty, the view gets the cached list,
                // or null if no cache arrived; a non-empty result with a null body still shows
                // null.
                if (ObjectUtils.isNotEmpty(result)) {
                    banners = result.getBody();
                }
                mRootView.showBanner(banners);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
    public void getTeaRank() {
        Params params = new Params(URLConstants.SUBSCRIBE_TEA_RANK, null);
        params.setUseCache(true);
        params.setCacheMaxAge(3 * 24 * 3600 * 1000);
        teaRankTask = HttpMethod.get(params, new Callback.CacheCallback<HttpResult<List<CommonBean>>>() {
            // Keeps the whole cached result, not just its body, so the success check in onSuccess
            // can also judge cached data.
            private HttpResult<List<CommonBean>> result = null;

            @Override
            public boolean onCache(HttpResult<List<CommonBean>> result) {
                this.result = result;
                if (ObjectUtils.isEmpty(result.getBody())) return false;
                return false;
            }

            @Override
            public void onSuccess(HttpResult<List<CommonBean>> result) {
                if (ObjectUtils.isNotEmpty(result)) {
                    this.result = result;
                }
                // Only a result that passes ResultUtils.reqSuccess is shown, whichever source it
                // came from; otherwise the view is not called.
                if (ResultUtils.reqSuccess(this.result))
                    mRootView.showTeaRanks(this.result.getBody());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
    public void getTeacherList(int musicalType, int selDate, int selTime, int page) {
        Params params = new Params(URLConstants.SUBSCRIBE_TEA_LIST, null);
        params.addParameter("musicaltype", musicalType);
        params.addParameter("seldate", selDate);
        params.addParameter("seltime", selTime);
        params.addParameter("page", page);
        // The callback is given the page so it can tell a first load from a load-more.
        teaListTask = HttpMethod.get(params, new TeacherListCallback(page));
    }

    @Override
    public void getTearankTeacherList(int rank, int page) {
        Params params = new Params(URLConstants.SUBSCRIBE_RANK_TEA_LIST, null);
        params.addParameter("rank", rank);
        params.addParameter("page", page);
        // Rank lists reuse TeacherListCallback, so they follow the same first-page and empty rules
        // as filtered lists, but they keep a separate handle for cancelling.
        teaRankTypeTask = HttpMethod.get(params, new TeacherListCallback(page));
    }

    @Override
    public List<FilterBean> getFilterList(int type) {
        // Type 0 gives instrument options, 1 gives weekday options, and any other value, negatives
        // included, gives the hour ranges. In each list the 不限 entry comes first but carries the
        // code after the highest specific one: 3 for instruments, 8 for weekdays (1 Monday to 7
        // Sunday), and 7 for the six three-hour ranges from 6:00 to 24:00. The same list object is
        // returned on every call, so a caller that edits it changes later results.
        if (type == 0) {
            if (ObjectUtils.isEmpty(filterTypeList)) {
                filterTypeList = new ArrayList<>();
                filterTypeList.add(new FilterBean("不限", 3));
                filterTypeList.add(new FilterBean("钢琴", 1));
                filterTypeList.add(new FilterBean("小提琴", 2));
            }
            return filterTypeList;
        } else if (type == 1) {
            if (ObjectUtils.isEmpty(filterWeekList)) {
                filterWeekList = new ArrayList<>();
                filterWeekList.add(new FilterBean("不限", 8));
                filterWeekList.add(new FilterBean("星期一", 1));
                filterWeekList.add(new FilterBean("星期二", 2));
                filterWeekList.add(new FilterBean("星期三", 3));
                filterWeekList.add(new FilterBean("星期四", 4));
                filterWeekList.add(new FilterBean("星期五", 5));
                filterWeekList.add(new FilterBean("星期六", 6));
                filterWeekList.add(new FilterBean("星期日", 7));
            }
            return filterWeekList;
        } else {
            if (ObjectUtils.isEmpty(filterHourList)) {
                filterHourList = new ArrayList<>();
                filterHourList.add(new FilterBean("不限", 7));
                filterHourList.add(new FilterBean("6:00-9:00", 1));
                filterHourList.add(new FilterBean("9:00-12:00", 2));
                filterHourList.add(new FilterBean("12:00-15:00", 3));
                filterHourList.add(new FilterBean("15:00-18:00", 4));
                filterHourList.add(new FilterBean("18:00-21:00", 5));
                filterHourList.add(new FilterBean("21:00-24:00", 6));
            }
            return filterHourList;
        }
    }

    /**
     * 教师列表根据分页显示不同行为
     */
    private class TeacherListCallback implements Callback.CommonCallback<HttpResult<List<Teacher>>> {
        /**
         * Page number of the request this callback answers; 1 replaces the list, and any other
         * value appends rows.
         */
        private int pageNo;

        public TeacherListCallback(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void onSuccess(HttpResult<List<Teacher>> result) {
            // A failed result calls showTeacherList(null) whatever the page. Page 1 with no rows
            // shows the empty state, while later pages pass the body to showMoreTeacherList even
            // when it is empty or null.
            if (ResultUtils.reqSuccess(result)) {
                if (pageNo == 1) {
                    if (ObjectUtils.isNotEmpty(result.getBody())) {
                        mRootView.showTeacherList(result.getBody());
                    } else {
                        mRootView.showEmpty();
                    }
                } else {
                    mRootView.showMoreTeacherList(result.getBody());
                }

            } else {
                mRootView.showTeacherList(null);
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors show the error state on any page, including load-more.
            mRootView.showError();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消网络请求
        if (ObjectUtils.isNotEmpty(bannerTask)) {
            bannerTask.cancel();
        }
        if (ObjectUtils.isNotEmpty(teaListTask)) {
            teaListTask.cancel();
        }
        if (ObjectUtils.isNotEmpty(teaRankTask)) {
            teaRankTask.cancel();
        }
        if (ObjectUtils.isNotEmpty(teaRankTypeTask)) {
            teaRankTypeTask.cancel();
        }
    }
}
