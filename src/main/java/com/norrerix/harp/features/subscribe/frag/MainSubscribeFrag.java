/*
 * Fragment for a subscribe page that loads a banner, a teacher ranking and a paged teacher list
 * through a presenter, and filters the list by three tabs (musical type, week, time) whose codes
 * go with every teacher-list request. A tab click, from the pinned bar or from the adapter's
 * header row, goes through handleFilterSelected into a dropdown list that is inflated on first
 * use. Picking a row notifies a FilterObservable watched by both this fragment and the adapter,
 * stores the row's code and reloads from page 1. Scrolling sets the search background's alpha and
 * decides whether the pinned filter bar shows, based on where adapter item 2 sits. Presenter
 * callbacks end the refresh states, and the first load waits until the fragment is shown.
 */
package com.norrerix.harp.features.subscribe.frag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.baselib.view.load.callback.LoadingCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Banner;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.packages.IPackageType;
import com.norrerix.harp.features.packages.PackageTypePresenter;
import com.norrerix.harp.features.search.SearchActivity;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.adapter.FilterAdapter;
import com.norrerix.harp.features.subscribe.adapter.SubscribeAdapter;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.FilterBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;
import com.norrerix.harp.features.subscribe.business.SubMainPresenter;
import com.norrerix.harp.features.subscribe.observer.FilterObservable;
import com.norrerix.harp.features.subscribe.observer.FilterObserver;
import com.norrerix.harp.features.teacher.act.TeacherActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_subscribe_main)
public class MainSubscribeFrag extends BaseFragment<ISubscribe.ISubMainPresenter> implements
        ISubscribe.ISubMainView, FilterObserver,IPackageType.ITypeView{
    @ViewInject(R.id.subscribe_rv) private RecyclerView mRecyclerView;
    @ViewInject(R.id.subscribe_fl_search) private FrameLayout mFlSearch;
    @ViewInject(R.id.subscribe_bg) private View mSearchBg;
    @ViewInject(R.id.sub_ll_filter) private LinearLayout mLlFilter;
    @ViewInject(R.id.refreshLayout) private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.sub_tv_filter_musical) private TextView mTvFilterMusical;
    @ViewInject(R.id.sub_tv_filter_week) private TextView mTvFilterWeek;
    @ViewInject(R.id.sub_tv_filter_time) private TextView mTvFilterTime;
    @ViewInject(R.id.filter_vs_list) private ViewStub mVsFilterList;

    private SubscribeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by requestSuccess once any of the three requests returns; while false, each time the
     * fragment is unhidden a full load starts.
     */
    private boolean dataHaveLoad;
    /**
     * Page index starting at 1; getDataFromServer resets it and getMoreDataFromServer increments
     * it before each request.
     */
    private int pageNo;
    private LoadService mLoadService;
    private View mFilterView;
    private RecyclerView mFilterList;
    private FilterAdapter filterAdapter;
    /**
     * A ViewStub can only be inflated once, so after the first open this flag sends later opens to
     * a simple visibility change.
     */
    private boolean isFirstInflate = true;
    /**
     * -1 means no dropdown is open; handleFilterSelected compares the clicked tab against this to
     * detect a repeat click.
     */
    private int lastFilterSelectPosition = -1;  // 上次筛选列表的选中位置
    private FilterObservable filterObservable;

    /**
     * Current filter codes sent with every getTeacherList call; each is replaced by the clicked
     * row's getCode() for its tab.
     */
    private int selDate = 8;
    private int selTime = 7;
    private int musicalType = 0;

    /**
     * Pixel size of the dp_44 dimension: item 2 counts as pinned once its top reaches this offset,
     * and header clicks scroll it to exactly this offset.
     */
    private int mFilterMarginTop;
    /**
     * Written by the scroll listener; while true, setFilterVisibility(false) leaves the bar and
     * background as they are, so a pinned bar stays up.
     */
    private boolean isTop;

    private IPackageType.ITypePresenter typePresenter;
    /**
     * Null until showType arrives; when filled it replaces the presenter's rows for tab 0.
     */
    private List<FilterBean> typeList ;

    /**
     * Running sum of vertical scroll; FULL_DY is the distance at which the search background
     * becomes fully opaque.
     */
    private int totalDy;
    public static final int FULL_DY = 300;


    public static MainSubscribeFrag newInstance() {
        Bundle args = new Bundle();
        MainSubscribeFrag fragment = new MainSubscribeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The first load is deferred until the fragment is actually shown, and runs at most until
        // one request succeeds.
        if (!hidden && !dataHaveLoad) getDataFromServer();
    }

    /**
     * Full reload with the current filters: page back to 1, no-more-data cleared so load-more
     * works again, loading view shown, then banner, ranking and page-1 teacher requests are
     * issued.
     */
    private void getDataFromServer() {
        pageNo = 1;
        mRefreshLayout.setNoMoreData(false);
        mLoadService.showCallback(LoadingCallback.class);
        mPresenter.getBannerList();
        mPresenter.getTeaRank();
        mPresenter.getTeacherList(musicalType, selDate, selTime,pageNo);
    }

    /**
     * Next page with unchanged filters; showMoreTeacherList then appends it or marks the end.
     */
    private void getMoreDataFromServer() {
        pageNo++;
        mPresenter.getTeacherList(musicalType,selDate,selTime,pageNo);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new SubMainPresenter(this);
        typePresenter = new PackageTypePresenter(this);
        presenters.add(typePresenter);
        typePresenter.getType();
        // initView must run before the code below, because it creates mLoadService and
        // layoutManager, which the showSuccess call and the listeners use.
        initView();

        adapter = new SubscribeAdapter();
        filterObservable = new FilterObservable();
        // Both observers get each filter change: this fragment retitles the pinned tabs and the
        // adapter receives the same notification.
        filterObservable.addObserver(this);
        filterObservable.addObserver(adapter);
        adapter.setOnFilterClickListener(new SubscribeAdapter.OnFilterClickListener() {
            @Override public void onFilterClick(View parentView, int position) {
                 // The header is being pinned, so the background is forced opaque and totalDy is
                 // set to match; later scrolls then continue from full alpha instead of jumping.
                 mSearchBg.setAlpha(1);
                totalDy = FULL_DY;
                layoutManager.scrollToPositionWithOffset(2,mFilterMarginTop);
                handleFilterSelected(position);
            }
        });
        // Shows content immediately; the loading view appears only once getDataFromServer runs.
        mLoadService.showSuccess();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
            @Override public void onClick(View view, int position, int teacherId) {
                startActivity(TeacherActivity.createIntent(getContext(), teacherId));
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                searchBgAlpha(dy);
                // Item 2 is treated as the filter header row. Example: with mFilterMarginTop at
                // 132 px, a top of 100 px means pinned, so the bar shows; a top of 200 px hides it
                // unless a dropdown keeps it up. With no view for item 2 the bar is shown.
                View rcItemView = layoutManager.findViewByPosition(2);
                if (rcItemView != null) {
                    if (rcItemView.getTop() <= mFilterMarginTop) {
                        // 置顶了
                        isTop = true;
                        setFilterVisibility(true);
                    } else {
                        // 非置顶
                        isTop = false;
                        setFilterVisibility(false);
                    }
                }else{
                    setFilterVisibility(true);
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        // 注册加载view
        mLoadService = Load.getDefault().register(mRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadService.showCallback(LoadingCallback.class);
                // Retry is a full reload, restarting at page 1.
                getDataFromServer();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from Lollipop on, so older devices get a flat bar.
            mLlFilter.setElevation(getResources().getDimension(R.dimen.dp_3));
        }
        // The pinned bar starts hidden and appears only through scrolling or opening a dropdown.
        mLlFilter.setVisibility(View.GONE);
        mFilterMarginTop = getResources().getDimensionPixelOffset(R.dimen.dp_44);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                getDataFromServer();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                getMoreDataFromServer();
            }
        });

    }

    /**
     * 处理筛选项目的选中和显示
     */
    private void handleFilterSelected(int position) {
        // A click on the tab that is already open collapses it. hideFilterList resets
        // lastFilterSelectPosition to -1, so a third click on the same tab opens it again.
        boolean sameClick = lastFilterSelectPosition == position;
        // All three tabs are cleared first so at most one stays selected. Example: tab 0 open and
        // tab 1 clicked gives sameClick false, so only the week tab is selected and the list
        // switches to tab 1's rows.
        mTvFilterMusical.setSelected(false);
        mTvFilterWeek.setSelected(false);
        mTvFilterTime.setSelected(false);
        if (position == 0) {
            mTvFilterMusical.setSelected(!sameClick);
        } else if (position == 1) {
            mTvFilterWeek.setSelected(!sameClick);
        } else {
            mTvFilterTime.setSelected(!sameClick);
        }
        if (sameClick) {// 重复点击 收回
            hideFilterList();
        } else {// 显示筛选列表
            showFilterList(position);
        }
    }

    /**
     * 隐藏筛选列表
     */
    private void hideFilterList() {
        // The bar hides only when the header is not pinned; the dropdown view may not exist yet,
        // hence the empty check.
        setFilterVisibility(false);
        lastFilterSelectPosition = -1;
        if (ObjectUtils.isNotEmpty(mFilterView)) mFilterView.setVisibility(View.GONE);
        mTvFilterMusical.setSelected(false);
        mTvFilterWeek.setSelected(false);
        mTvFilterTime.setSelected(false);
    }

    /**
     * 显示筛选列表
     *
     * @param position 要显示的列表的选项
     */
    private void showFilterList(int position) {
        // The bar must be visible because the dropdown is shown with it, even when the header row
        // is scrolled down the page.
        setFilterVisibility(true);
        lastFilterSelectPosition = position;
        if (isFirstInflate) {
            isFirstInflate = false;
            mFilterView = mVsFilterList.inflate();
            mFilterList = (RecyclerView) mFilterView.findViewById(R.id.sub_rv_filter_list);
            View areaView = mFilterView.findViewById(R.id.sub_view_area);
            mFilterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Starts with no rows; the rows for the opened tab are set at the end of this method
            // on every open.
            filterAdapter = new FilterAdapter(null);
            mFilterList.setAdapter(filterAdapter);
            filterAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<FilterBean>() {
                @Override public void onItemClick(View view, int viewType, FilterBean data, int position) {
                    // This single listener serves all three tabs because it reads
                    // lastFilterSelectPosition when the row is clicked. Observers are notified
                    // first so titles update. The chosen code is stored next, then the reload runs
                    // with the new filter. hideFilterList must come last because it resets
                    // lastFilterSelectPosition to -1.
                    filterObservable.setPosAndInfo(lastFilterSelectPosition, data.getFilter(), position);
                    filterObservable.notifyObservers();
                    switch (lastFilterSelectPosition) {
                        case 0:
                            musicalType = data.getCode();
                            break;
                        case 1:
                            selDate = data.getCode();
                            break;
                        case 2:
                            selTime = data.getCode();
                            break;
                    }
                    getDataFromServer();
                    hideFilterList();
                }
            });
            // Tapping the area outside the list closes the dropdown without changing any filter.
            areaView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    hideFilterList();
                }
            });

        } else {
            mFilterView.setVisibility(View.VISIBLE);
        }

        // Rows come from the presenter per tab, except tab 0 uses the loaded package types; the
        // highlighted row is the index the observable last stored for that tab.
        List<FilterBean> filterList = mPresenter.getFilterList(position);
        if(position == 0 && ObjectUtils.isNotEmpty(typeList)) filterList = typeList;
        filterAdapter.setDataList(filterList, filterObservable.getItemSelPos(position));
    }

    /**
     * 设置筛选条件是否显示
     */
    private void setFilterVisibility(boolean visibility) {
        // Showing always works; hiding is skipped while pinned, and the background is cleared only
        // when the bar actually goes away.
        if (visibility) { // 置顶
            if (mLlFilter.getVisibility() == View.GONE) mLlFilter.setVisibility(View.VISIBLE);
        } else {
            if (mLlFilter.getVisibility() == View.VISIBLE && !isTop) mLlFilter.setVisibility(View.GONE);
        }
        if (!visibility && !isTop) mSearchBg.setAlpha(0);
    }

    /**
     * 设置search 背景的 alpha
     */
    private void searchBgAlpha(int dy) {
        // Example: after scrolls of 100 and 50 px, totalDy is 150 and alpha is 150 / 300 = 0.5;
        // any total past 300 stays at 1.
        totalDy += dy;
        if (totalDy <= FULL_DY) {
            float alpha = totalDy / (float) FULL_DY;
            mSearchBg.setAlpha(alpha);
        } else {
            mSearchBg.setAlpha(1);
        }
    }

    @Event(R.id.subscribe_fl_guide)
    private void clickGuide(View view) {
        // Opens the fixed guide page in HtmlActivity.
        startActivity(HtmlActivity.createIntent(getContext(),"http://static.guide-site.example/h5/noviceGuidance.html"));
    }

    @Event(R.id.subscribe_fl_search)
    private void clickSearch(View view) {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @Event({ R.id.sub_tv_filter_musical, R.id.sub_tv_filter_week, R.id.sub_tv_filter_time }) private void clickFilter(View v) {
        // Maps the three bar tabs to indexes 0, 1 and 2, the same indexes used by the adapter's
        // header clicks and by the observable.
        switch (v.getId()) {
            case R.id.sub_tv_filter_musical:
                handleFilterSelected(0);
                break;
            case R.id.sub_tv_filter_week:
                handleFilterSelected(1);
                break;
            case R.id.sub_tv_filter_time:
                handleFilterSelected(2);
                break;
        }
    }

    @Override public void showEmpty() {
        // Only the teacher rows are cleared; the banner and ranking stay, and the refresh state is
        // left as is.
        adapter.clearTeachers();
    }

    @Override public void showError() {
        // Ends both the refresh and load-more indicators so the layout is not left spinning; retry
        // goes through the reload listener registered in initView.
        mLoadService.showCallback(ErrorCallback.class);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override public void showBanner(List<Banner> banners) {
        requestSuccess();
        adapter.setBanner(banners);
    }

    @Override public void showTeaRanks(List<CommonBean> teaRanks) {
        requestSuccess();
        adapter.setTeacherRanks(teaRanks);
    }

    @Override public void showDateHourInfo(List<DateBean> dateList, List<HourBean> hourList) {

    }

    @Override public void showTeacherList(List<Teacher> teachers) {
        requestSuccess();
        // Replaces the list and is used for page 1, so a filter change or refresh drops earlier
        // pages.
        adapter.setTeachers(teachers);
    }

    @Override public void showMoreTeacherList(List<Teacher> teachers) {
        requestSuccess();
        if (ObjectUtils.isNotEmpty(teachers)) {
            adapter.addTeachers(teachers);
            mRefreshLayout.finishLoadMore();
        } else {
            // A null or empty page ends paging; the next full reload clears this through
            // setNoMoreData(false).
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
    }

    /**
     * Called by each successful callback, so finishRefresh may run up to three times per reload;
     * any one response is enough to count as loaded.
     */
    private void requestSuccess() {
        dataHaveLoad = true;
        mLoadService.showSuccess();
        mRefreshLayout.finishRefresh();
    }

    @Override public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }

    @Override public void update(FilterObservable observable) {// 监听 筛选项目的选中 更新标题
        // The observable holds the tab index and the chosen row's label; the label that showType
        // also places first restores the tab's default title instead of being shown.
        String selInfo = observable.getSelInfo(observable.getSelPos());
        if (observable.getSelPos() == 0) {
            if (selInfo.equals("不限")) {
                mTvFilterMusical.setText(getString(R.string.subscribe_musical));
                return;
            }
            mTvFilterMusical.setText(selInfo);
        } else if (observable.getSelPos() == 1) {
            if (selInfo.equals("不限")) {
                mTvFilterWeek.setText(getString(R.string.subscribe_week));
                return;
            }
            mTvFilterWeek.setText(selInfo);
        } else if (observable.getSelPos() == 2) {
            if (selInfo.equals("不限")) {
                mTvFilterTime.setText(getString(R.string.subscribe_time));
                return;
            }
            mTvFilterTime.setText(selInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in initData; the check covers lifecycle calls made before that.
        if(ObjectUtils.isNotEmpty(adapter))  adapter.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(ObjectUtils.isNotEmpty(adapter))   adapter.stopBanner();
    }

    @Override
    public void showType(List<StudayPackageBean> studayPackageBeanList) {
        // Tab 0 rows are rebuilt on every response: first the entry with code 0, matching the
        // initial musicalType, then one row per package type using its id as the code.
        typeList = new ArrayList<>();
        typeList.add(new FilterBean("不限",0));

        for(StudayPackageBean spb:studayPackageBeanList) {
            typeList.add(new FilterBean(spb.getSmtypename(),spb.getId()));
        }
    }
}
