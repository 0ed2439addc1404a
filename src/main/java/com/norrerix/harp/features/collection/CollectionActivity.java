/*
 * Loads a list of teachers from the collection endpoint and shows it in a ListView. initData calls
 * getData, which posts a request built from URLConstants.GETCOLLECTION and logs its JSON. The
 * callback then either binds the returned teachers to the list through a new CollectionAdapter or
 * shows a toast.
 */
package com.norrerix.harp.features.collection;

import android.os.Bundle;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations supply the layout and bind collection_list to its view by id.
 */
@ContentView(R.layout.activity_collection)
public class CollectionActivity extends BaseActivity {


    @ViewInject(R.id.collection_list)
    ListView collection_list;
    private List<Teacher>  list;
    private CollectionAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取收藏列表
        getData();
    }

    private void getData() {
        Params params = new Params(URLConstants.GETCOLLECTION, null);
        LogUtil.d(params.toJSONString());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<Teacher>>>() {
            @Override
            public void onSuccess(HttpResult<List<Teacher>> result) {
                // Only the return code PR0000 counts as success; any other code shows the server's
                // returnTip and leaves the list as it was.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    List<Teacher> body = result.getBody();
                    // A fresh adapter is built for each successful response, so the list shows
                    // exactly the body just received and replaces any earlier rows.
                    CollectionAdapter adapter=new CollectionAdapter(CollectionActivity.this,body);
                    collection_list.setAdapter(adapter);

                }else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures reported through onError show a fixed message rather than the
                // exception; cancellation and completion do nothing.
                ToastUtils.showToast("获取套餐信息失败");
            }

        });

    }
}
