/*
 * Hosts the four class-status tabs. It builds the tab titles, creates or reuses one
 * AttendDynamicFrag per tab with class types 1 to 4, and binds them to a ViewPager through
 * FragmentAdapter. Every page stays alive, and each is exposed through getObservers as an
 * IChangeDate, so a picked date can reach all tabs. After layout it sets the tab indicator
 * margins. The close icon shows a fixed notice about the cancel limits.
 */
package com.norrerix.harp.features.attend.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.UIUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.attend.IChangeDate;
import com.norrerix.harp.features.attend.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 选择类型的frag
 */
@ContentView(R.layout.frag_attend_list)
public class AttendListFrag extends BaseFragment {
    @ViewInject(R.id.attend_tab)
    private TabLayout mTabLayout;

    @ViewInject(R.id.attend_view_pager)
    private ViewPager mViewPager;

    @ViewInject(R.id.cancle)
    private ImageView cancle;

    /**
     * Pages in tab order; index i holds class type i + 1.
     */
    private List<AttendDynamicFrag> fragments;

    /**
     * The same pages as fragments, in the same order, seen as date observers.
     */
    private List<IChangeDate> observers;

    public static AttendListFrag newInstance() {
        return new AttendListFrag();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        intTab();

        // Posted so the width is worked out after the tab layout is attached and laid out.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // A quarter of the screen minus 50dp is split in half for the left and right
                // values. For example, on a 1080px screen where 50dp is 150px: 270 - 150 = 120, so
                // left and right are 60 each.
                int tabParentWidth = UIUtils.getScreenWidth() / 4 - UIUtils.dp2px(50);

                int left = tabParentWidth / 2;
                int right = left;

                TabLayoutHelper.setIndicatorWidth(mTabLayout,left,right);
            }
        });
    }

    private void intTab() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.attend_wait));
        tabList.add(getString(R.string.attend_evaluate));
        tabList.add(getString(R.string.attend_over));
        tabList.add(getString(R.string.attend_cancel));

        final int size = tabList.size();

        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabList.get(i));
            mTabLayout.addTab(tab);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        fragments = new ArrayList<>();
        observers = new ArrayList<>();
        AttendDynamicFrag fragment;
        for (int i = 0; i < size; i++) {
            // A page the pager still holds (this view was rebuilt) is reused, so the observers are
            // the pages it shows.
            fragment = (AttendDynamicFrag) getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            // New pages take class type i + 1, so the titles wait, evaluate, over and cancel map
            // to types 1 to 4.
            if (fragment == null) fragment = AttendDynamicFrag.newInstance(i + 1);//创建 并预先存储
            fragments.add(fragment);
            // AttendDynamicFrag implements IChangeDate, so every page is registered as an
            // observer.
            if (fragment instanceof IChangeDate) {
                observers.add((IChangeDate) fragment);
            }
        }

        // The adapter is backed by the same list, so pager positions match observer order.
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), tabList, fragments);
        mViewPager.setAdapter(mFragmentAdapter);
        // With four pages, a limit of 3 keeps every page in range whichever one is selected, so a
        // hidden tab keeps its list and its date flag.
        mViewPager.setOffscreenPageLimit(3);

        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewPager);

        //设置滑动切换监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The close icon only shows a notice. Its OK button just closes the dialog, and
        // setCancelable(false) stops back presses or outside touches from dismissing it.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("每周仅限取消2节课程，开课前4小时内无法取消");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(false);
                builder.show();

            }
        });
    }

    /**
     * 暴露出 获取观察者的方法
     *
     * @return 各子页面的日期变化观察者
     */
    public List<IChangeDate> getObservers() {
        // Returns the live list itself; it is null until intTab has run from onViewCreated.
        return observers;
    }

    /**
     * Serves pages from the prebuilt list rather than creating them, and takes titles from the tab
     * names.
     */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        private List<AttendDynamicFrag> mFragments;
        private List<String> mTitles;

        public FragmentAdapter(FragmentManager fm, List<String> list, List<AttendDynamicFrag> fragments) {
            super(fm);
            this.mTitles = list;
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        /**
         * Left empty, so a page is never detached from the fragment manager when the pager lets it
         * go.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
