/*
 * Shows the music categories. initData builds an empty list, hands that same list object to
 * MusicLibaryAdapter, and only then calls getData, which posts to the category address. A "PR0000"
 * reply appends the categories and refreshes the adapter, and any other code shows the server's
 * tip. Tapping a category's image leads on to MusicLibaryTypeActivity.
 */
package com.norrerix.harp.features.musicLibrary;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.MusicLibary;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 音乐库分类
 */
@ContentView(R.layout.activity_music_library)
public class MusicLibraryActivity extends BaseActivity {
    @ViewInject(R.id.music_libary_list)
    ListView music_libary_list;
    private MusicLibaryAdapter adapter;
    private List<MusicLibary> list;

    /**
     * 获取数据
     */
    private void getData() {
        Params params = new Params(URLConstants.GETSPECTRUNTYPE, null);
        Log.e("url", URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<MusicLibary>>>() {
            @Override
            public void onSuccess(HttpResult<List<MusicLibary>> result) {
                Log.e("返回数据", result.getReturnTip());
                Log.e("返回数据", result.toString());
                // Calling equals on the constant keeps a null return code from throwing, so a null
                // code simply takes the else branch.
                if ("PR0000".equals(result.getReturnCode())) {
                    List<MusicLibary> body = result.getBody();
                    // The rows are appended rather than replaced, and getData runs only once, from
                    // initData, so the list holds one response.
                    list.addAll(body);
                    adapter.notifyDataSetChanged();

                    // This guards get(0), since an empty category list would otherwise throw
                    // IndexOutOfBoundsException.
                    if (!list.isEmpty()) {
                        Log.e("返回数据", list.get(0).toString());
                    }
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list stays empty and only a fixed message is shown.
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

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These must be set before getData runs, because its callback writes to list and adapter.
        list = new ArrayList<>();
        adapter = new MusicLibaryAdapter(this, list);
        music_libary_list.setAdapter(adapter);
        getData();
    }
}
