/*
 * Shows one class review. initData reads an integer "id" from the launching intent and posts it to
 * the review-info endpoint. On a success code it fills the header image, avatar and texts from the
 * returned ClassesReviewInfo. initView is also the only place that sets the share and playback
 * click listeners, so both buttons wait for a successful response. Sharing opens a social share
 * panel for a web page built from the info, and playback opens ClassesReviewInfoActivity with the
 * same info as the "data" extra.
 */
package com.norrerix.harp.features.classesreview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesReviewInfo;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultCode;
import com.norrerix.harp.http.request.Params;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_classes_review)
public class ClassesReviewActivity extends BaseActivity {

    /**
     * Review id from the "id" intent extra; when the extra is absent it is 0, and 0 is still sent
     * to the server.
     */
    private int id;
    @ViewInject(R.id.classes_review_fenxiang)
    TextView classes_review_fenxiang;
    @ViewInject(R.id.classes_review_img)
    ImageView classes_review_img;
    @ViewInject(R.id.classes_review_icon)
    ImageView classes_review_icon;
    @ViewInject(R.id.classes_review_title)
    TextView classes_review_title;
    @ViewInject(R.id.classes_review__desc)
    TextView classes_review__desc;
    @ViewInject(R.id.classes_review__info)
    TextView classes_review__info;
    @ViewInject(R.id.classes_review__test)
    TextView classes_review__test;
    @ViewInject(R.id.classes_review_teaname)
    TextView classes_review_teaname;
    @ViewInject(R.id.classes_review_tesinfo)
    TextView classes_review_tesinfo;
    @ViewInject(R.id.classes_review_huikan)
    Button classes_review_huikan;
    @ViewInject(R.id.classes_review_img)
    ImageView classes_review__back;
    private ClassesReviewInfo classesReviewInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This must come before getData, which reads this id when it builds the request.
        id = getIntent().getIntExtra("id", 0);
        classes_review__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getData();
    }

    private void getData() {
        // The request carries only the id parameter, and the response body is typed as a single
        // ClassesReviewInfo.
        Params params = new Params(URLConstants.GETREVIEWINFO, null);
        params.addParameter("id", id);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<ClassesReviewInfo>>() {
            @Override
            public void onSuccess(HttpResult<ClassesReviewInfo> result) {
                Log.e("返回数据", result.getReturnTip());
                Log.e("返回数据", result.toString());
                // Only return code "PR0000" fills the views; any other code shows the server tip
                // as a toast. An error shows a toast; a cancellation does nothing.
                if (ObjectUtils.equals(result.getReturnCode(), ResultCode.SUCCESS)) {
                    initView(result.getBody());
                    Log.e("返回数据", result.toString());
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error gets the same fixed toast; the exception itself is not shown or
                // logged.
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

    /**
     * info is final so the listeners below can capture it. The same object later goes to share and
     * to the next screen, so the body must be non-null here.
     */
    private void initView(final ClassesReviewInfo info) {
        classes_review_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(info);
            }
        });
        ImageUtils.display(classes_review_img, info.getHuikanurl());
        ImageUtils.displayChatHead(classes_review_icon, info.getHuikanurl(), true);
        classes_review_title.setText(info.getClassname());
        classes_review__desc.setText(info.getClassinfo());
        classes_review__info.setText(info.getIntroduce());
        classes_review__test.setText(info.getIntroduce());
        classes_review_teaname.setText(info.getTeachername());
        classes_review_tesinfo.setText(info.getTeacherinfo());
        classes_review_huikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(ClassesReviewActivity.this,ClassesReviewInfoActivity.class);
                // The receiving screen reads this back with getSerializableExtra("data") and casts
                // it to ClassesReviewInfo.
                intent.putExtra("data",info);
                startActivity(intent);
            }
        });
    }

    public void share(final ClassesReviewInfo info) {
        // Nothing is shared when ObjectUtils.isEmpty reports the info as empty.
        if (ObjectUtils.isEmpty(info)) {
            return;
        }
        // The listener only reports the outcome of the share as a toast; onStart does nothing.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showToast("成功了");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showToast("失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showToast("取消");
            }
        };
        UMImage thumb;
        // The thumbnail is the remote review image when huikanurl is non-empty. An empty or
        // missing URL falls back to the round launcher icon resource.
        if (ObjectUtils.isNotEmpty(info.getHuikanurl())) {
            thumb = new UMImage(this, info.getHuikanurl());
        } else {
            thumb = new UMImage(this, R.mipmap.ic_launcher_round);
        }
        // The review id is appended as the id query value of the shared page.
        UMWeb web = new UMWeb("http://share.example/h5/personalInformation.html?id=" + info.getId());
        web.setTitle(info.getClassname());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(info.getClassinfo());//描述
        // The panel offers four targets, and the listener above receives the result of whichever
        // one is picked.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .setCallback(umShareListener)
                .withMedia(web)
                .open();

    }
}
