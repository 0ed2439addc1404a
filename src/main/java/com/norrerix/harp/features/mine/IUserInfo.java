/*
 * Groups the contracts for the profile screen. The view shows a head image address and starts
 * activities from intents, and the presenter uploads an image file and submits every editable
 * profile field as a string.
 */
package com.norrerix.harp.features.mine;

import android.content.Intent;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;

import java.io.File;

/**
 * 个人资料页 View、Presenter接口
 */
public class IUserInfo {
    public interface IUserInfoView extends IView {
        void setUrl(String headUrl);

        void lunchAct(Intent intent);
    }

    public interface IUserInfoPresenter extends IPresenter {
        void uploadImg(File file);

        void updateUserInfo(String headurl, String nickName, String sex, String birthday, String provinceCode,
                            String province, String cityCode, String city, String areascode, String areas,
                            String leantime, String textbook);
    }
}
