/*
 * Sends three kinds of POST requests through HttpMethod and hands the results to the view: an
 * image upload that returns one URL, a fetch of a comma-separated score list, and an add-score
 * call. Each request uses an xUtils CommonCallback and treats the call as a success only when the
 * return code equals "PR0000". A successful add triggers a fresh fetch for the same subscribeid,
 * so the view receives the updated list through addMusicscore.
 */
package com.norrerix.harp.features.live;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.ImageUrl;
import com.norrerix.harp.bean.MusicscoreBean;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class PushLivePresenter extends BasePresenter<IModel, IPushLive.IPushLiveVIew>
        implements IPushLive.IPushLivePersenter {

    public PushLivePresenter(IPushLive.IPushLiveVIew rootView) {
        // The view is handed to BasePresenter, and the callbacks below reach it through the
        // inherited mRootView.
        super(rootView);
    }

    //上传图片
    @Override
    public void uploadImg(File file) {
        // The upload endpoint is passed through URLConstants.host before use, unlike the other two
        // requests, which use fixed constants.
        Params params = new Params(URLConstants.host("https://www.app-host.example/app/upload/fileUpload.do"), null);
        // The File goes as a body part named "file", so the request is sent as a multipart upload.
        params.addBodyParameter("file", file);
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<ImageUrl>>() {
            @Override
            public void onSuccess(HttpResult<ImageUrl> result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    ImageUrl imgModel = result.getBody();
                    mRootView.setUrl(imgModel.getUrl());
                } else {
                    // On any other code, the server's own tip text is shown instead of a fixed
                    // message.
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("錯誤");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void getImageList(int subscribeid) {
        Params params = new Params(URLConstants.getMusicscore, null);
        // The int is turned into a String because body parameters here are given as text.
        params.addBodyParameter("subscribeid", subscribeid + "");
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<MusicscoreBean>>() {

            @Override
            public void onSuccess(HttpResult<MusicscoreBean> result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    Log.e("获得曲谱", result.getBody().toString());
                    String musicscore = result.getBody().getMusicscore();
                    List<String> imagesUrl = new ArrayList<>();
                    // A null or empty score string skips parsing, so the view still gets an empty
                    // list rather than nothing.
                    if (!TextUtils.isEmpty(musicscore)) {
                        // Empty pieces are dropped, so "a.png,,b.png," gives ["a.png","b.png"].
                        // The trailing empty piece is already removed by split, and the inner one
                        // is removed by the length check.
                        String[] contents = musicscore.split(",");
                        if (contents.length > 0) {
                            for (int i = 0; i < contents.length; i++) {
                                if (contents[i].length() > 0) {
                                    imagesUrl.add(contents[i]);
                                }
                            }
                        }
                    }
                    // This is reached only on the success code; other codes and errors leave the
                    // view unchanged with no message.
                    mRootView.addMusicscore(imagesUrl);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void addMusicscore(final int subscribeid, String musicscore) {
        Params params = new Params(URLConstants.addMusicscore, null);
        params.addBodyParameter("subscribeid", subscribeid + "");
        params.addBodyParameter("musicscore", musicscore);
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<Object>>() {

            @Override
            public void onSuccess(HttpResult<Object> result) {
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    Log.e("添加曲谱", result.getBody().toString());
                    // The list is fetched again instead of the new entry being appended locally,
                    // so the view shows what the server now holds.
                    getImageList(subscribeid);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("錯誤");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
