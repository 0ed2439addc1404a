/*
 * Lets the user redeem a code and lists the resulting orders. initData sets up a vertical list,
 * wires the title's right button to open ClassesCardHistoryActivity, loads the current orders and
 * hooks the commit button to commit. commit posts the trimmed code and, when the server answers
 * with PR0000, calls getData again so the list reflects the redemption. getData fills the shared
 * list and shows it through a new WalletAdapter.
 */
package com.norrerix.harp.features.card;

import android.content.Intent;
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

@ContentView(R.layout.activity_classes_card)
public class ClassesCardActivity extends BaseActivity {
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
     * list must exist before getData runs, since its callback clears and refills it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        classes_card_info.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        classes_card_title.setOnRightClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassesCardActivity.this,ClassesCardHistoryActivity.class);
                startActivity(intent);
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
        // The code is trimmed before the check, so input of only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(classes_card_card.getText().toString().trim())) {
            ToastUtils.showToast("请输入兑换码");
            return;
        }
        Params param = new Params(URLConstants.ADDGOODSORDER, null);
        // The same trimmed code is sent as orderno, so leading or trailing spaces typed by the
        // user never reach the server.
        param.addParameter("orderno", classes_card_card.getText().toString().trim());
        LogUtil.d(param.toJSONString());
        HttpMethod.post(param, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Success is judged by the return code PR0000 alone; any other code shows the
                // server's tip and leaves the list unchanged.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    ToastUtils.showToast("兑换成功");
                    getData();
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows the same fixed message whatever its cause.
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
        Params param = new Params(URLConstants.GOODSORDER, null);
        LogUtil.d(param.toJSONString());
        HttpMethod.post(param, new Callback.CommonCallback<HttpResult<List<ClassesCardInfo>>>() {
            @Override
            public void onSuccess(HttpResult<List<ClassesCardInfo>> result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    // reloaded after each redemption, so drop the previous entries first
                    list.clear();
                    list.addAll(result.getBody());
                    // With an empty body the list is cleared but neither view's visibility
                    // changes, so both keep whatever state they had before this load.
                    if (result.getBody().size()>0){
                        classes_card_info.setVisibility(View.VISIBLE);
                        classes_card_empty_view.setVisibility(View.INVISIBLE);
                        // A new adapter is built on every non-empty load instead of notifying the
                        // old one; it wraps the same list instance that was just refilled.
                        adapter = new WalletAdapter(list);
                        classes_card_info.setAdapter(adapter);
                    }
                } else {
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
