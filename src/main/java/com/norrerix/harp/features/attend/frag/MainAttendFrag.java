/*
 * Top of the class section. Each time it resumes, it picks the child page for attend_fl from the
 * signed-in user's database record and styles the title bar to match. The user id stored in shared
 * preferences is looked up in the user database. A user whose hasExp is "2" gets the free-trial
 * page, and anyone else gets the status tabs with a calendar button. MessageEvent notifications
 * drive the unread form of the message icon, and tapping that icon resets it.
 */
package com.norrerix.harp.features.attend.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.FragmentUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.attend.calendar.CalendarDialog;
import com.norrerix.harp.features.launch.loginTX.LoginLiveIMActivity;

import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 课程 fragment
 */
@ContentView(R.layout.frag_attend_main)
public class MainAttendFrag extends BaseFragment implements Observer {

    @ViewInject(R.id.attend_title)
    private TitleView mTitleView;

    @ViewInject(R.id.attend_fl)
    private FrameLayout mFlContainer;

    /**
     * Created on the first calendar tap and reused after that.
     */
    private CalendarDialog calendarDialog;

    public static MainAttendFrag newInstance() {
        return new MainAttendFrag();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The left title button opens messages with loginType 1 and then puts the icon back to its
        // read form.
        mTitleView.setOnLeftClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginLiveIMActivity.class);
                intent.putExtra("loginType", 1);
                startActivity(intent);
                setUnRead(0);
            }
        });
        // A message from someone else lights the icon until the messages are opened.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a TIMMessage not sent by this user counts; any other payload is ignored.
        if (data instanceof TIMMessage && !((TIMMessage) data).isSelf()) {
            setUnRead(1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown, so MessageEvent no longer calls update on this fragment.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Each time it reads the current user record and shows the matching
        // child page, adding it to attend_fl only the first time.
        initFrag();
    }

    /**
     * 初始化frag
     */
    public void initFrag() {
        // 判断是否为体验课用户
        Fragment fragment = judgeNewUser();

        if (!fragment.isAdded()) FragmentUtils.add(getFragmentManager(), fragment, R.id.attend_fl);

        FragmentUtils.show(fragment);
    }

    /**
     * 1. 判断是否为新用户
     * 2. frag布局不同
     */
    private Fragment judgeNewUser() {
        // The lookup needs a stored user_id. With none, or when the query throws, user stays null
        // and the status tabs are chosen.
        DbManager dbManager = DbHelper.getDao(UserDbConfig.class);
        User user = null;
        try {
            String userId = SPUtils.getString("user_id","");
            if (ObjectUtils.isNotEmpty(userId)){
                user = dbManager.findById(User.class,userId);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // For example, hasExp "2" gives the free page, while any other value, a null value or no
        // user gives the status tabs.
        boolean isNewUser = ObjectUtils.isNotEmpty(user) && ObjectUtils.equals(user.getHasExp(),"2");

        Fragment fragment ;
        if (isNewUser){// 体验课用户
            mTitleView.setBackgroundResource(android.R.color.transparent);
            mTitleView.setTitleBg(android.R.color.transparent);
            // A page already in the manager is reused, so repeated resumes do not stack new
            // instances.
            Fragment added = FragmentUtils.findFragment(getFragmentManager(), AttendFreeFrag.class);
            fragment = ObjectUtils.isNotEmpty(added) ? added : AttendFreeFrag.newInstance();
        }else {// 已预约过课程
            // Only this branch pads the container top by dp_50 and sets the title text and
            // calendar icon.
            mFlContainer.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp_50),0,0);
            Fragment added = FragmentUtils.findFragment(getFragmentManager(), AttendListFrag.class);
            fragment = ObjectUtils.isNotEmpty(added) ? added : AttendListFrag.newInstance();
            mTitleView.setBackgroundResource(android.R.color.white);
            mTitleView.setTitleBg(R.color.title_view_bg);
            mTitleView.setTitle(getString(R.string.attend_main_title));
            mTitleView.setRightType(TitleView.TYPE_IMG);
            mTitleView.setRightDrawableRes(R.mipmap.attend_ic_calendar);
            // Each resume on this branch sets a new listener that captures the current list page.
            mTitleView.setOnRightClickListener(new TitleView.OnRightClickListener() {
                @Override
                public void onClick(View v) {
                    openCalendar(fragment);
                }
            });
        }

        return fragment;
    }

    /**
     * 打开日历
     */
    private void openCalendar(Fragment fragment) {
        // The dialog is created once and reused, tied to the one list page of attend_fl.
        if (ObjectUtils.isEmpty(calendarDialog)) {
            calendarDialog = new CalendarDialog(getActivity(), fragment);
        }
        calendarDialog.show();
    }

    public void setUnRead(int count){
        // Any count above zero shows the unread icon; zero or less brings back the plain one.
        if (count>0){
            mTitleView.setLeftDrawableRes(R.mipmap.msg_true);
        }else {
            mTitleView.setLeftDrawableRes(R.mipmap.common_ic_msg);
        }
    }
}
