/*
 * Shows a paged list of teachers for one ranking, passed in as a type code and a CommonBean whose
 * rank name titles the screen and whose image heads the list. initData reads the extras, builds
 * the SubMainPresenter with this activity as its view, wires the load-state wrapper, the list and
 * the pull gestures, then asks for page 1. The presenter answers through the view callbacks:
 * showTeacherList replaces the rows, showMoreTeacherList appends them, and showEmpty or showError
 * end the loading state. The page counter is shared by the refresh path, which resets it, and the
 * load-more path, which advances it.
 */
package com.norrerix.harp.features.subscribe.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.baselib.view.load.callback.LoadingCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Banner;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.adapter.RanksAdapter;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;
import com.norrerix.harp.features.subscribe.business.SubMainPresenter;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rank_teachers)
public class TeaRankActivity extends BaseActivity<ISubscribe.ISubMainPresenter> implements ISubscribe.ISubMainView {

    /**
     * Ranking type code from the "class_type" extra, or -1 when the extra is absent; it is sent
     * with every page request.
     */
    private int type;
    /**
     * Current page number: 1 after a refresh, then 2, 3 and so on with each load-more.
     */
    private int pageNo;

    @ViewInject(R.id.teacher_title)
    private TitleView mTitle;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;

    @ViewInject(R.id.teacher_rv)
    private RecyclerView mRecyclerView;

    private RanksAdapter ranksAdapter;
    private LoadService mLoadService;
    private CommonBean commonBean;

    /**
     * The extra keys used here must match the ones read back in initData.
     */
    public static Intent createIntent(Context context, int type, CommonBean data) {
        Intent intent = new Intent(context, TeaRankActivity.class);
        intent.putExtra("class_type", type);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("class_type", -1);
        commonBean = (CommonBean) getIntent().getSerializableExtra("data");
        // The screen closes only when both the type and the data are missing.
        if (type == -1 && ObjectUtils.isEmpty(commonBean)) {
            finish();
            return;
        }
        mTitle.setTitle(commonBean.getRankname());
        mPresenter = new SubMainPresenter(this);
        // Wraps the refresh layout so it can switch between loading, error and content states.
        // Tapping the error state shows loading again and restarts from page 1.
        mLoadService = Load.getDefault().register(mRefreshLayout, new com.norrerix.baselib.view.load.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadService.showCallback(LoadingCallback.class);
                getDataFromServer();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets the ranking bean so that its first row can show the ranking image.
        mRecyclerView.setAdapter(ranksAdapter = new RanksAdapter(commonBean));
        ranksAdapter.setOnItemClickListener(new RanksAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, int teacherId) {
                // teacherId comes from the tapped row's Teacher, not from position, because
                // position also counts the header row.
                startActivity(TeacherActivity.createIntent(TeaRankActivity.this, teacherId));
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataFromServer();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMoreDataFromServer();
            }
        });
        // mLoadService must be registered before this point, because getDataFromServer also uses
        // it.
        mLoadService.showCallback(LoadingCallback.class);
        getDataFromServer();
    }

    private void getMoreDataFromServer() {
        // The counter advances before the request, so after page 1 the next pull asks for page 2.
        pageNo++;
        mPresenter.getTearankTeacherList(type, pageNo);
    }

    private void getDataFromServer() {
        pageNo = 1;
        // Clears any earlier end-of-list mark, so that load-more works again after a refresh.
        mRefreshLayout.setNoMoreData(false);
        mLoadService.showCallback(LoadingCallback.class);
        getTeacherList(type, pageNo);
    }

    private void getTeacherList(int type, int pageNo) {
        mPresenter.getTearankTeacherList(type, pageNo);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showBanner(List<Banner> banners) {

    }

    @Override
    public void showTeaRanks(List<CommonBean> teaRanks) {

    }

    @Override
    public void showDateHourInfo(List<DateBean> dateBeen, List<HourBean> hourBeen) {

    }

    @Override
    public void showEmpty() {
        // No rows arrived, so the content state is shown with whatever the adapter already holds.
        mLoadService.showSuccess();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showError() {
        // Both gestures are ended, because an error can answer either a refresh or a load-more.
        mLoadService.showCallback(ErrorCallback.class);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showTeacherList(List<Teacher> teachers) {
        mLoadService.showSuccess();
        mRefreshLayout.finishRefresh();
        ranksAdapter.setTeachers(teachers);
    }

    @Override
    public void showMoreTeacherList(List<Teacher> teachers) {
        // An empty page marks the end of the list, which blocks further load-more until the next
        // refresh clears the mark.
        if (ObjectUtils.isNotEmpty(teachers)) {
            ranksAdapter.addTeachers(teachers);
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
