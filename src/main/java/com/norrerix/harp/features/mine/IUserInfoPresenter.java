/*
 * Presenter for the user-profile screen that sends two kinds of request through xUtils and reports
 * back to the view held in mRootView. uploadImg posts a file in the request body and, on PR0000,
 * hands the returned image URL to the view through setUrl. updateUserInfo posts the profile fields
 * and, on success, shows the server's tip and calls lunchAct(null) on the view. The two requests
 * are independent and share no state beyond the view reference.
 */
package com.norrerix.harp.features.mine;

import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.bean.ImageUrl;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class IUserInfoPresenter extends BasePresenter<IModel,IUserInfo.IUserInfoView> implements IUserInfo.IUserInfoPresenter {
    public IUserInfoPresenter(IUserInfo.IUserInfoView rootView) {
        super(rootView);
    }

    @Override
    public void uploadImg(File file) {
        final Params params = new Params(URLConstants.host("https://www.app-host.example/app/upload/fileUpload.do"), null);
        // addBodyParameter places the file in the request body, so it is sent as a multipart
        // upload rather than as a query or form field.
        params.addBodyParameter("file",file);

        x.http().post(params, new Callback.CommonCallback<HttpResult<ImageUrl>>() {
            @Override
            public void onSuccess(HttpResult<ImageUrl> result) {
                // Only the success code reaches the view; any other code is dropped without a
                // toast, and only transport errors show the upload-failed message.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    ImageUrl imageUrl = result.getBody();
                    mRootView.setUrl(imageUrl.getUrl());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("上传失败");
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
    public void updateUserInfo(String headurl, String nickName, String sex, String birthday, String provinceCode, String province, String cityCode, String city, String areascode, String areas, String leantime, String textbook) {
        final Params params = new Params(URLConstants.UPDATESTUDENYINFO, null);
        params.addParameter("headurl", headurl);     //头像
        params.addParameter("nickName", nickName);
        // sex must be a decimal integer string such as "1"; Integer.valueOf throws
        // NumberFormatException for anything else, including null, so no request is sent in that
        // case.
        params.addParameter("sex", Integer.valueOf(sex));                  //性别
        params.addParameter("birthday", birthday);
        params.addParameter("provinceCode", provinceCode);
        params.addParameter("province", province);
        params.addParameter("cityCode", cityCode);
        params.addParameter("city", city);
        params.addParameter("areascode", areascode);
        params.addParameter("areas", areas);
        params.addParameter("leantime", leantime);
        params.addParameter("textbook", textbook);

        // Logs the full parameter set as JSON at error level under a fixed tag, before the request
        // is posted.
        Log.e("参数",params.toJSONString());

        x.http().post(params, new Callback.CommonCallback<HttpResult<ImageUrl>>() {
            @Override
            public void onSuccess(HttpResult<ImageUrl> result) {
                // The server's tip is shown in both branches; only success also tells the view to
                // move on, through lunchAct with a null argument.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    ToastUtils.showToast(result.getReturnTip());
                    mRootView.lunchAct(null);
                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }

            }

            // Failures of this request produce no message to the user.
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
}
