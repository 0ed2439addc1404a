/*
 * Lists the pieces of one music category. initData reads the category id and title from the
 * launching intent, shows an empty list through MusicLibaryTypeAdapter, then posts the id as
 * "typeid". On a "PR0000" return code the rows are appended to the shared list and the adapter is
 * told to redraw, and any other code shows the server's tip as a toast. Tapping a row opens the
 * player for that piece.
 */
package com.norrerix.harp.features.musicLibrary;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.MusicLibaryType;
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
 * 音乐库列表
 */
@ContentView(R.layout.activity_music_libary_type)
public class MusicLibaryTypeActivity extends BaseActivity {
    @ViewInject(R.id.music_libary_type_list)
    ListView music_libary_type_list;
    @ViewInject(R.id.music_libary_type_title)
    TitleView music_libary_type_title;
    private MusicLibaryTypeAdapter adapter;
    private List<MusicLibaryType> list;
    private int type;
    private String title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This defaults to 0 when the launching intent carries no "type" extra, and that 0 is then
        // sent as the typeid.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        music_libary_type_title.setTitle(title);
        // The list and adapter must exist before getData runs, because the response callback adds
        // to this list and notifies this adapter.
        list = new ArrayList<>();
        adapter = new MusicLibaryTypeAdapter(this, list);
        music_libary_type_list.setAdapter(adapter);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        Params params = new Params(URLConstants.GETSPECTRUM, null);
        params.addParameter("typeid", type);
        Log.e("url", URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<List<MusicLibaryType>>>() {
            @Override
            public void onSuccess(HttpResult<List<MusicLibaryType>> result) {
                Log.e("返回数据", result.getReturnTip());
                Log.e("返回数据", result.toString());
                // Only "PR0000" counts as success, and any other code shows the server's returnTip
                // without changing the list.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    List<MusicLibaryType> body = result.getBody();
                    // Rows are appended, not replaced, so calling getData a second time would show
                    // each piece twice.
                    list.addAll(body);
                    adapter.notifyDataSetChanged();
                    Log.e("返回数据", body.toString());
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the list as it was and only shows a fixed message.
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
