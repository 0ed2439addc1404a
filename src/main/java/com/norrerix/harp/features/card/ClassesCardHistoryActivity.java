/*
 * Lists past orders from the old-card endpoint, built like ClassesCardActivity. initData sets up a
 * vertical list, loads the orders and wires the commit button. A redemption posted by commit that
 * returns PR0000 triggers getData again, which refills the shared list and shows it through a new
 * WalletAdapter. The title's right-click listener is set but does nothing.
 */
package com.norrerix.harp.features.card;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesCardInfo;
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

@ContentView(R.layout.activity_classes_card_history)
public class ClassesCardHistoryActivity extends BaseActivity {
    @ViewInject(R.id.classes_card_card)
    EditText classes_card_card;
    @ViewInject(R.id.classes_card_commit)
    TextView classes_card_commit;
    @ViewInject(R.id.classes_card_info)
    RecyclerView classes_card_info;
    @ViewInject(R.id.classes_card_title)
    TitleView classes_card_title;
    @ViewInject(R.id.classes_card_empty_view)
    LinearLayout classes_card_empty_view;
    private List<ClassesCardInfo> list;
    private WalletAdapter adapter;

    /**
     * list is created before getData because the response callback clears and refills it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        classes_card_info.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The right button gets an empty listener, so tapping it has no effect on this screen.
        classes_card_title.setOnRightClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        getData();
        classes_card_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Trimming first means a code of only spaces is rejected with a toast and no request is
        // sent.
        if (TextUtils.isEmpty(classes_card_card.getText().toString().trim())) {
            ToastUtils.showToast("请输入兑换码");
            return;
        }
        Params param = new Params(URLConstants.ADDGOODSORDER, null);
        // The orderno sent is the trimmed code, matching the value that passed the check.
        param.addParameter("orderno", classes_card_card.getText().toString().trim());
        LogUtil.d(param.toJSONString());
        HttpMethod.post(param, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    ToastUtils.showToast("兑换成功");
                    // A successful redemption reloads this history list, not the list on
                    // ClassesCardActivity.
                    getData();
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("获取套餐信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getData() {
        // Reads from OLDCLASSESCARD instead of GOODSORDER, with no parameters, so this screen
        // shows a different order list through the same adapter.
        Params param = new Params(URLConstants.OLDCLASSESCARD, null);
        LogUtil.d(param.toJSONString());
        HttpMethod.post(param, new Callback.CommonCallback<HttpResult<List<ClassesCardInfo>>>() {
            @Override
            public void onSuccess(HttpResult<List<ClassesCardInfo>> result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    // reloaded after each redemption, so drop the previous entries first
                    list.clear();
                    list.addAll(result.getBody());
                    // An empty body clears the list but leaves both views' visibility as it was.
                    if (result.getBody().size()>0){
                        classes_card_info.setVisibility(View.VISIBLE);
                        classes_card_empty_view.setVisibility(View.INVISIBLE);
                        // Each non-empty load builds a new adapter over the same refilled list.
                        adapter = new WalletAdapter(list);
                        classes_card_info.setAdapter(adapter);
                    }
                } else {
                    // Any return code other than PR0000 shows the server's tip and keeps the
                    // previous entries.
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("获取信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
