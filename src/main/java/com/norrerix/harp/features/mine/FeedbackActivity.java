/*
 * Sends the user's typed feedback to the server when the title bar's right button is pressed.
 * commit checks that the trimmed text is not empty and posts it under the backinfo key through
 * HttpMethod. On the PR0000 return code it shows a toast and closes the activity. Any other code
 * shows the server's tip and keeps the screen open, so the text can be sent again.
 */
package com.norrerix.harp.features.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.feecback_text_title)
    TitleView feecback_text_title;
    @ViewInject(R.id.feecback_text)
    EditText feecback_text;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each press of the title's right-hand button runs commit once, and that is the only path
        // that sends feedback.
        feecback_text_title.setOnRightClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }
    /**
     * 提交意见反馈
     */
    private void commit() {
        // Whitespace-only input counts as empty because trim runs before the check; the same
        // trimmed text is what gets sent.
        if (TextUtils.isEmpty(feecback_text.getText().toString().trim())){
            ToastUtils.showToast("请输入内容");
            return;
        }

        final Params params = new Params(URLConstants.FEEDBACK, null);
        params.addParameter("backinfo", feecback_text.getText().toString().trim());

        LogUtil.d(params.toJSONString());

        HttpMethod.post(params, new Callback.CommonCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only PR0000 closes the screen; any other code leaves the typed text in place
                // after showing the server's tip.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")){
                    ToastUtils.showToast("提交成功");
                    finish();
                }else {
                    ToastUtils.showToast(result.getReturnTip());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors show a fixed failure toast and keep the activity open with its
                // text.
                ToastUtils.showToast("提交失败");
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
