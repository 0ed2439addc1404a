/*
 * Lists the course packages the server offers and requests a free class for the one the user taps.
 * initData builds an empty list shared with ChoiceClassesAdapter, then getData fills that list
 * asynchronously and refreshes the adapter. A tap sends the tapped package's id to GET_FREE_CLASS.
 * On a successful reply the screen closes and AttendController hides its free-class fragment. Taps
 * that arrive before the package list has loaded do nothing beyond recording the position.
 */
package com.norrerix.harp.features.choiceclasses;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.attend.AttendController;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultCode;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择课程界面
 */
@ContentView(R.layout.activity_classes_choice)
public class ChoiceClassesActivity extends BaseActivity {
    /**
     * The adapter and this activity hold the same list instance, so rows appear only after the
     * list is changed and notifyDataSetChanged is called.
     */
    private ChoiceClassesAdapter adapter;
    private List<StudayPackageBean> list;
    @ViewInject(R.id.classes_choice_list)
    ListView classes_choice_list;

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        // The adapter starts with index 0 as its checked position.
        adapter = new ChoiceClassesAdapter(this, list,0);
        classes_choice_list.setAdapter(adapter);
        getData();
        // The row position i indexes straight into list, since the adapter shows that list in
        // order.
        classes_choice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //选择课程逻辑
                adapter.setChecked(i);
                // Guards the taps that come before getData has filled the list.
                if(ObjectUtils.isEmpty(list)) return;
                StudayPackageBean bean = list.get(i);
                if(ObjectUtils.isEmpty(bean)) return;
                int packageId = bean.getId();
                Params params = new Params(URLConstants.GET_FREE_CLASS,null);
                // The package id is sent under the parameter name musicaltype.
                params.addParameter("musicaltype",packageId);
                HttpMethod.get(params, new Callback.CommonCallback<HttpResult<CommonBean>>() {
                    @Override
                    public void onSuccess(HttpResult<CommonBean> result) {
                        // The reply tip is shown even when the request failed, so the user sees
                        // the server's reason.
                        ToastUtils.showToast(result.getReturnTip());
                        if (!ResultUtils.reqSuccess(result)) return;
                        // Closing this screen comes before telling AttendController, so the
                        // free-class fragment is hidden while returning to the previous screen.
                        finish();
                        AttendController.getInstance().hideFreeFrag();
                    }

                    // Errors and cancellation are ignored, so the screen stays open and shows no
                    // message.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * 获取所有的课程
     */
    private void getData() {
        // Fetches all packages once; it is called only from initData.
        Params params = new Params(URLConstants.GET_SETMEALLIST,null);
        LogUtil.d(params.toJSONString());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<StudayPackageBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<StudayPackageBean>> result) {
                // The list is filled only when the return code equals ResultCode.SUCCESS;
                // otherwise the server's tip is shown.
                if(ObjectUtils.equals(result.getReturnCode(),ResultCode.SUCCESS)) {
                    // Appends rather than replaces, which suits the single call made from
                    // initData.
                    list.addAll(result.getBody());
                    if(!list.isEmpty())
                        Log.e("\u83b7\u53d6\u5957\u9910\u4fe1\u606f",list.get(0).toString());
                    adapter.notifyDataSetChanged();
                } else
                    ToastUtils.showToast(result.getReturnTip());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellation both show the same toast.
                ToastUtils.showToast("\u83b7\u53d6\u5957\u9910\u4fe1\u606f\u5931\u8d25");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showToast("\u83b7\u53d6\u5957\u9910\u4fe1\u606f\u5931\u8d25");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
