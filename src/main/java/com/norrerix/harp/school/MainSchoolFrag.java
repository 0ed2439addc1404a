/*
 * School home screen: two tiles open the metronome and music-library activities, and a list shows
 * course-review items fetched once on setup. The list field is shared with the adapter, so the
 * network callback fills it in place and then tells the adapter to redraw.
 */
package com.norrerix.harp.school;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.SchoolMainInfo;
import com.norrerix.harp.features.jiepaiqi.JiepaiqiActivity;
import com.norrerix.harp.features.musicLibrary.MusicLibraryActivity;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultCode;
import com.norrerix.harp.http.request.Params;
import com.norrerix.harp.school.adapter.MainSchoolAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_school_main)
public class MainSchoolFrag extends BaseFragment {
   /**
    * Views bound by xUtils from frag_school_main before initData runs.
    */
   @ViewInject(R.id.ly_jiepaiqi)
    LinearLayout ly_jiepaiqi;
    @ViewInject(R.id.ly_qukupu)
    LinearLayout ly_qukupu;
    @ViewInject(R.id.school_mian_list)
    ListView school_mian_list;
    private MainSchoolAdapter adapter;
    private List<SchoolMainInfo> list ;

/**
 * Sets an empty arguments Bundle, so the fragment carries no startup parameters.
 */
public static MainSchoolFrag newInstance(){
    Bundle args = new Bundle();
    MainSchoolFrag fragment = new MainSchoolFrag();
    fragment.setArguments(args);
    return fragment;
}

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter keeps this same list instance, so later addAll calls show up after
        // notifyDataSetChanged without creating a new adapter.
        list = new ArrayList<>();
        adapter = new MainSchoolAdapter(getContext(),list);
        school_mian_list.setAdapter(adapter);
        // Called once per initData. Each successful response is appended to whatever the list
        // already holds.
        getData();
        ly_jiepaiqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JiepaiqiActivity.class);
                MainSchoolFrag.this.startActivity(intent);
            }
        });
        ly_qukupu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MusicLibraryActivity.class);
                MainSchoolFrag.this.startActivity(intent);
            }
        });

    }

    private void getData() {
        // Null signs means no signing keys; CommonParamsBuilder still adds appType, platform and
        // any login token.
        Params p = new Params(URLConstants.GETREVIEWLIST,null);
        Log.e("url",URLConstants.getSetmealInfo());
        // If HttpMethod.post finds no network, it returns null and calls onError, which shows the
        // failure toast here.
        HttpMethod.post(p, new Callback.CommonCallback<HttpResult<List<SchoolMainInfo>>>() {



            @Override
            public void onSuccess(HttpResult<List<SchoolMainInfo>> result) {
                Log.e("返回数据",result.getReturnTip());
                Log.e("返回数据",result.toString());
                    // Success here is decided by returnCode equal to PR0000, not by requestStatus
                    // as in ResultUtils.
                    if (ObjectUtils.equals(result.getReturnCode(), ResultCode.SUCCESS)) {

                        List<SchoolMainInfo> body = result.getBody();
                        list.addAll(body);
                        adapter.notifyDataSetChanged();
                            Log.e("返回数据",body.toString());
                    } else {
                        // A non-success code shows the server's returnTip as the message,
                        // including the login-timeout code, which RequestTrackerImpl also handles.
                        ToastUtils.showToast(result.getReturnTip());
                    }
                }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Covers both network refusal from HttpMethod and request or parse failures.
                ToastUtils.showToast("获取课程回顾失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

}
