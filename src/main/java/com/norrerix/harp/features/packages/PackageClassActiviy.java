/*
 * Hosts two tabs for one package, a trainer tab and a classes tab, each backed by a fragment in a
 * ViewPager. initData reads the package bean from the intent and sets the title from its type
 * name. It then builds two custom tab views and creates a TrainerFragment and a ClassesFragment
 * from the same bean. A listener in each direction keeps the selected tab and the shown page in
 * step.
 */
package com.norrerix.harp.features.packages;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_page_class)
public class PackageClassActiviy extends BaseActivity {

    @ViewInject(R.id.page_class_tab)
    private TabLayout mTabLayout;
    @ViewInject(R.id.page_class_view_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.page_title)
    private TitleView titleView;


    private StudayPackageBean studayPackageBean;
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTab();
    }


    private void initTab(){
        // The caller must put a StudayPackageBean under the extra key data.
        studayPackageBean = (StudayPackageBean)getIntent().getSerializableExtra("data");
        titleView.setTitle(studayPackageBean.getSmtypename()+"套餐");
        View tab_train = View.inflate(this,R.layout.layout_classes_tab,null);
        View tab_class = View.inflate(this,R.layout.layout_classes_tab,null);
        TextView classText = tab_class.findViewById(R.id.tabtext);
        ImageView classIcon = tab_class.findViewById(R.id.tabicon);
        classIcon.setImageResource(R.mipmap.classes);
        classText.setText("班级套餐");
        TextView trainText = tab_train.findViewById(R.id.tabtext);
        ImageView trainIcon = tab_train.findViewById(R.id.tabicon);
        trainText.setText("陪练套餐");
        trainIcon.setImageResource(R.mipmap.trainer);
        // Tab order (trainer, then classes) must match the order in which fragments are added
        // below, because tab index and page index are used interchangeably.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_train));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_class));
        fragments = new ArrayList<>();
        TrainerFragment trainerFragment = TrainerFragment.newInstance(studayPackageBean);
        ClassesFragment classesFragment = ClassesFragment.newInstance(studayPackageBean);
        // Page order: index 0 is the trainer fragment, index 1 the classes fragment.
        fragments.add(trainerFragment);
        fragments.add(classesFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab to page: the tab's position is the page index.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page to tab. select() fires onTabSelected, which asks the pager for the page it
                // is already on, so the two listeners do not loop.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private List<Fragment> fragments;


    /**
     * Serves a fixed list of prebuilt fragments by position; getItem hands back the same instance
     * each time.
     */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mFragments == null ? 0 : mFragments.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

}
