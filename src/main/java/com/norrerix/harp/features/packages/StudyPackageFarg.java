/*
 * Shows the study packages as pages of a ViewPager, with a row of text tabs above them and a link
 * to the usage rules. initData binds the adapter to the shared list, installs the page listener
 * and starts getPackageInfo. The reply fills the list, refreshes the pager and builds one tab per
 * package through addRadio. Tabs and pages share indexes, so when a page is selected the matching
 * tab is coloured with price_text and the rest turn black.
 */
package com.norrerix.harp.features.packages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.packages.adapter.StudayPackageAdapter;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_package_main)
public class StudyPackageFarg extends BaseFragment
{
    private StudayPackageAdapter studayPackageAdapter;
    @ViewInject(R.id.in_viewpager)
    ViewPager package_list;
    @ViewInject(R.id.radioGroup_tabs)
    RadioGroup radioGroup;
    RadioButton[] arrRadioButton;
    
    @ViewInject(R.id.package_use_rules)
    TextView package_use_rules;
    /**
     * The arguments bundle is empty; nothing is read back from it.
     */
    public static StudyPackageFarg newInstance()
    {
        Bundle args = new Bundle();
        StudyPackageFarg fragment = new StudyPackageFarg();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged is how new
     * pages reach the pager.
     */
    List<StudayPackageBean> list=new ArrayList<>();
    @Override
    protected void initData(Bundle savedInstanceState) {
        studayPackageAdapter = new StudayPackageAdapter(getContext(), list);
        package_list.setAdapter(studayPackageAdapter);
        // setOnPageChangeListener replaces any listener set earlier, so this is the only page
        // listener.
        package_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // arrRadioButton is built in addRadio with one entry per page in the same order,
                // so position i maps to tab i.
                for (int i = 0, length = arrRadioButton.length; i < length; i++)
                {
                    if(position == i)
                    {
                        arrRadioButton[i].setTextColor(getResources().getColor(R.color.price_text));
                    }
                    else
                    {
                        arrRadioButton[i].setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        //使用规则
        package_use_rules.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the fixed rules page in the app's HtmlActivity.
                startActivity(HtmlActivity.createIntent(getContext(),
                        "http://static.example/h5/Instructions.html"));
            }
        });
        getPackageInfo();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    public void getPackageInfo()
    {

        // Unlike PackageTypePresenter, this posts to GET_SETMEALLIST with no parameter names.
        Params params=new Params(URLConstants.GET_SETMEALLIST,null);
        LogUtil.d(params.toJSONString());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<StudayPackageBean>>>()
        {
            
            @Override
            public void onSuccess(HttpResult<List<StudayPackageBean>> result)
            {
                // Only a "PR0000" reply adds pages; otherwise the list is left as it was.
                if (ObjectUtils.equals(result.getReturnCode(),"PR0000"))
                {
                    // Appends to the list, so a repeated call adds duplicate pages and tabs. An
                    // empty body shows no pages and no tabs.
                    list.addAll(result.getBody());
                    if (!list.isEmpty())
                    {
                        Log.e("获取套餐信息",list.get(0).toString());
                    }
                    studayPackageAdapter.notifyDataSetChanged();
                    addRadio(list);
                }else
                {
                    // A reply with any other code shows the server's tip text; errors and
                    // cancellations show one fixed failure message.
                    ToastUtils.showToast(result.getReturnTip());
                }
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("获取套餐信息失败");
            }
            
            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showToast("获取套餐信息失败");
            }
            
            @Override
            public void onFinished()
            {

            }
        });
    }
    private void addRadio(List<StudayPackageBean> list)
    {
        String[] arr = new String[list.size()];
        for (int i=0;i<list.size();i++)
        {
            // Each tab is labelled with the package's getSmtypename value.
            arr[i] = list.get(i).getSmtypename();
        }
        arrRadioButton = new RadioButton[arr.length];
        for (int i = 0, length = arr.length; i < length; i++)
        {
            RadioButton radioButton= new RadioButton(getContext());
            // Removing the button drawable leaves only the text, so the tabs read as plain labels.
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(18);
            if (i>0)
            {
                // Tabs after the first get a leading slash, so three types A, B and C are labelled
                // A, /B and /C and read side by side as A/B/C.
                radioButton.setText("/"+arr[i]);
            }else
            {
                radioButton.setText(arr[i]);
            }
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(getResources().getColor(R.color.black));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels / arr.length;
            // Each tab wraps its text, so the row is only as wide as its labels need.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(params);
            radioGroup.addView(radioButton);
            arrRadioButton[i] = radioButton;
        }
        // The first tab starts highlighted to match page 0, when there is one.
        if (arr.length > 0)
        {
            arrRadioButton[0].setTextColor(getResources().getColor(R.color.price_text));
        }
        
    }
}
