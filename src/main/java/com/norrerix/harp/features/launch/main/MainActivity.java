/*
 * Main screen whose bottom RadioGroup switches five page fragments by hiding and showing them
 * instead of replacing them. initData builds the pages, adds them with the first one showing, and
 * routes the launch intent; onNewIntent routes later intents the same way. route reads the
 * entry_tag extra. The logout tag opens the login screen and finishes this activity. A page class
 * name checks that page's tab, and the attend page's name also asks AttendController to refresh
 * that page once it is added.
 */
package com.norrerix.harp.features.launch.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.FragmentUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.attend.AttendController;
import com.norrerix.harp.features.attend.frag.MainAttendFrag;
import com.norrerix.harp.features.launch.login.LoginActivity;
import com.norrerix.harp.features.mine.MainMineFrag;
import com.norrerix.harp.features.mine.SettingAcitvity;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.frag.MainSubscribeFrag;
import com.norrerix.harp.global.ExtraParams;
import com.norrerix.harp.school.MainSchoolFrag;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面：底部标签切换五个页面（隐藏/显示），entry_tag 带页面类名时显示该页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** SettingAcitvity 退出登录时带的 entry_tag */
    private static final String LOGOUT_TAG = SettingAcitvity.class.getName();

    @ViewInject(R.id.main_tabs)
    private RadioGroup mTabs;
    /**
     * Indexed like the tab buttons: child i of mTabs shows mPages[i].
     */
    private Fragment[] mPages;
    /**
     * The page currently visible, which is hidden when a different tab is checked.
     */
    private Fragment mShown;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Same order as the tab buttons.
        mPages = new Fragment[]{
                MainSchoolFrag.newInstance(),
                MainSubscribeFrag.newInstance(),
                MainAttendFrag.newInstance(),
                StudyPackageFarg.newInstance(),
                MainMineFrag.newInstance()
        };
        // The other pages start hidden, so a page first shown later gets onHiddenChanged(false).
        FragmentUtils.add(getSupportFragmentManager(), mPages, R.id.main_container, 0);
        mShown = mPages[0];
        // Checked before the listener is attached, so no show/hide runs; the first page is already
        // showing.
        mTabs.check(R.id.main_tab_school);
        mTabs.setOnCheckedChangeListener(this);
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        String tag = intent.getStringExtra(ExtraParams.ENTRY_TAG);
        if (ObjectUtils.isEmpty(tag)) {
            return;
        }
        if (ObjectUtils.equals(tag, LOGOUT_TAG)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        for (int i = 0; i < mPages.length; i++) {
            if (ObjectUtils.equals(mPages[i].getClass().getName(), tag)) {
                // Checking the tab fires onCheckedChanged, which does the show/hide. A tag that
                // matches no page class changes nothing.
                mTabs.check(mTabs.getChildAt(i).getId());
            }
        }
        // A page not yet added builds its list itself when it first resumes.
        if (ObjectUtils.equals(tag, MainAttendFrag.class.getName()) && mPages[2].isAdded()) {
            AttendController.getInstance().refresh((MainAttendFrag) mPages[2]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button id into its child index, and so into the page at the same
        // position.
        Fragment page = mPages[group.indexOfChild(group.findViewById(checkedId))];
        // Checking the tab that is already shown does nothing.
        if (page != mShown) {
            FragmentUtils.showHide(page, mShown);
            mShown = page;
        }
    }
}
