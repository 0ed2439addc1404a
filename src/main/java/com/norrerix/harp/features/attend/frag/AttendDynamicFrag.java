/*
 * Shows one tab of the user's classes as a refreshable list, chosen by the class_type argument,
 * and loads it lazily once the view exists and the tab is visible. onViewCreated reads the type,
 * builds the AttendPresenter with this fragment as its view, and wires the list, the refresh
 * layout and a load-state wrapper. The IAttend.IAttendView methods fill the list or switch the
 * state shown over the refresh layout. The parent page pushes a picked date through change(). Item
 * buttons cancel a class, contact the teacher, or act by tab type.
 */
package com.norrerix.harp.features.attend.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norrerix.baselib.base.BaseLazyFragment;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.DialogHelper;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.baselib.view.load.callback.LoadingCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Course;
import com.norrerix.harp.features.attend.IAttend;
import com.norrerix.harp.features.attend.IChangeDate;
import com.norrerix.harp.features.attend.SpaceItemDecoration;
import com.norrerix.harp.features.attend.act.EvaActivity;
import com.norrerix.harp.features.attend.act.VideoViewActivity;
import com.norrerix.harp.features.attend.adapter.AttendAdapter;
import com.norrerix.harp.features.attend.adapter.AttendItemClickListener;
import com.norrerix.harp.features.attend.business.AttendPresenter;
import com.norrerix.harp.features.launch.loginTX.LoginLiveIMActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 上课动态frag
 */
@ContentView(R.layout.frag_attend_dynamic)
public class AttendDynamicFrag extends BaseLazyFragment<IAttend.IAttendPresenter> implements
        IAttend.IAttendView, IChangeDate {

    @ViewInject(R.id.attend_rv)
    private RecyclerView mAttendList;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Kept in the same order as the adapter's items so goLive can read an item by adapter
     * position; showClassList replaces it and showMoreClassList appends to it along with the
     * adapter.
     */
    private List<Course> courseList;
    private AttendAdapter attendAdapter;

    private String selDate = "";

    private LoadService loadService;

    private int classType;//类型

    /**
     * Set only when a list arrives in showClassList; a state shown through showCallback leaves it
     * false, so the next doLazyBusiness call loads again.
     */
    private boolean dataHaveLoad;

    /**
     * Empty list given to the adapter when it is built; later data reaches the adapter through
     * setDataList and addAll.
     */
    private List<Course> courses = new ArrayList<>();

    /**
     * Makes doLazyBusiness return until initView has created loadService and the adapter.
     */
    private boolean viewCreated;


    /**
     * class_type decides how onRightClick acts; AttendListFrag passes 1 to 4, one value per tab.
     */
    public static AttendDynamicFrag newInstance(int classType) {
        Bundle args = new Bundle();
        args.putInt("class_type", classType);//1 为等待上课，2为待评价，3为已上课 4已取消
        AttendDynamicFrag fragment = new AttendDynamicFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doLazyBusiness() {
        // Loads only once the view exists (viewCreated) and no list has arrived yet; showClassList sets
        // dataHaveLoad, so later calls do nothing until change() gives a hidden page a new date.
        if (viewCreated && !dataHaveLoad) {
            loadService.showCallback(LoadingCallback.class);
            getDataFromServer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotEmpty(bundle)) {
            // With no arguments classType stays 0, and onRightClick then matches no branch.
            classType = bundle.getInt("class_type");
        }
        courseList = new ArrayList<>();
        mPresenter = new AttendPresenter(this);
        initView();
        viewCreated = true;
        // When the tab is not yet visible, loading waits for a later doLazyBusiness call.
        if (isVisible)
            doLazyBusiness();
    }

    private void initView() {
        // Wraps the refresh layout so loading and other states can replace it; the reload listener
        // shows the loading state and fetches the list again.
        loadService = Load.getDefault()
                .register(mRefreshLayout, getActivity(), new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadService.showCallback(LoadingCallback.class);
                        getDataFromServer();
                    }
                });

        mAttendList.addItemDecoration(new SpaceItemDecoration(14, 10, 14, 0));
        mAttendList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        attendAdapter = new AttendAdapter(courses);

        mAttendList.setAdapter(attendAdapter);

        attendAdapter.setListener(new ItemBtnClickListener());

        // Pull-down fetches again without the full loading state; showClassList and showCallback
        // both end the refresh animation.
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
    }

    /**
     * 上拉加载数据
     */
    private void getMoreDataFromServer() {
        // Pull-up does not ask the presenter; it passes null to showMoreClassList, which takes its
        // empty branch and marks the list as having no more data.
        showMoreClassList(null);
    }


    /**
     * Sends the current tab type and the date last set through change(), which starts without a
     * date.
     */
    private void getDataFromServer() {
        // 获取课程列表
        mPresenter.getClassList(classType, selDate);
    }


    @Override
    public void showClassList(List<Course> courseList) {
        // Replaces the whole list, marks the tab as loaded and leaves both the loading state and
        // the refresh animation.
        dataHaveLoad = true;
        loadService.showSuccess();
        mRefreshLayout.finishRefresh();
        this.courseList = courseList;
        attendAdapter.setDataList(courseList);
    }

    @Override
    public void showMoreClassList(List<Course> courses) {
        // Appends to the kept list and to the adapter together, so positions stay aligned; a null
        // or empty page ends paging with no more data.
        if (ObjectUtils.isNotEmpty(courses)) {
            this.courseList.addAll(courses);//同步列表
            attendAdapter.addAll(courses);
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void cancelAttend() {
        // Clears the shown items before fetching, so a cancelled class does not stay on screen
        // while the new list loads.
        if (ObjectUtils.isNotEmpty(attendAdapter))
            attendAdapter.clear();
        getDataFromServer();//重新获取父数据更新本地
    }

    @Override
    public void showCallback(Class<? extends Callback> callback) {
        loadService.showCallback(callback);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void goLive(Course openClasses, int pushType, int position) {
        Intent intent = new Intent(getContext(), LoginLiveIMActivity.class);
        // The room id goes through Integer.valueOf, and the chat user name is read from courseList
        // at position, so that list must match the adapter's order.
        intent.putExtra("roomId", Integer.valueOf(openClasses.getRoomId()));
        intent.putExtra("txusername", courseList.get(position).getTxusername());
        intent.putExtra("timeId", openClasses.getTimeid());
        intent.putExtra("pushType", pushType);
        intent.putExtra("loginType", 2);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        loadService.showLoadingBar(false);
    }

    @Override
    public void hideLoading() {
        loadService.hindLoadingBar();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void change(String classDate) {
        // The visible page reloads with the new date at once; a hidden page loads it when shown.
        this.selDate = classDate;
        if (isVisible) {
            if (ObjectUtils.isNotEmpty(attendAdapter))
                attendAdapter.clear();
            getDataFromServer();
        } else {
            dataHaveLoad = false;
        }
    }

    /**
     * 列表项按钮点击监听
     */
    public class ItemBtnClickListener implements AttendItemClickListener<Course> {

        @Override
        public void onLeftClick(Course data, int position) {
            // Asks for confirmation first; only confirm sends the cancel request with the course
            // id, and the cancel choice does nothing.
            new DialogHelper.Builder(getActivity())
                    .setMsg("是否取消课程？")
                    .setOnConfirmListener(new DialogHelper.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            mPresenter.cancelClass(data.getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    }).showSystem();
        }

        @Override
        public void onMidClick(Course classInfo, int position) {
            LogUtil.i("咨询教师");
            // String.valueOf turns a null user name into the text "null" instead of throwing.
            String txUserName = String.valueOf(classInfo.getTxusername());
            Intent intent = new Intent(getContext(), LoginLiveIMActivity.class);
            intent.putExtra("loginType", 3);
            intent.putExtra("txUserName", txUserName);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        @Override
        public void onRightClick(Course data, int position) {
            // Type 1 enters the class, 2 opens evaluation and 3 plays the replay; type 4 and any
            // other value do nothing.
            if (classType == 1) {
                // 如果为立即上课，直接进入直播
                if (ObjectUtils.isEmpty(data.getRoomId())) {
                    // With no room id the class cannot be entered yet, so the method stops with a
                    // toast.
                    ToastUtils.showToast("该课程暂未开课");
                    return;
                }

                // A course classtype of 3 passes mode 2 to enterClass and every other classtype
                // passes mode 1; for example, classtype 1 gives enterClass(id, 1, position).
                if (data.getClasstype() != 3) { //非大师课
                    mPresenter.enterClass(data.getId(), 1, position); //立即上课
                } else {//大师课
                    mPresenter.enterClass(data.getId(), 2, position); //立即上课
                }
            } else if (classType == 2) {
                //评价 去评价界面
                Intent intent = new Intent(getContext(), EvaActivity.class);
                // The whole Course goes as an extra, which compiles only because Course is
                // Serializable or Parcelable.
                intent.putExtra("data", data);
                startActivity(intent);
            } else if (classType == 3) {
                //回顾
                if (TextUtils.isEmpty(data.getVideoUrl())) {
                    ToastUtils.showToast("暂无课程回顾");
                    return;
                }

                // Opens the player from the application context with the replay URL, starting at
                // position 0.
                Intent intent = new Intent(AppUtils.context, VideoViewActivity.class);
                intent.putExtra("video", data.getVideoUrl());
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        }
    }
}
