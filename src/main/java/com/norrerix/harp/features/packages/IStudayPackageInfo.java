/*
 * Contract for a package detail screen: the presenter loads data for a package id, and the view
 * can be told to start an intent or refresh with a PackageBody.
 */
package com.norrerix.harp.features.packages;

import android.content.Intent;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.features.packages.bean.PackageBody;

public interface IStudayPackageInfo {

    interface IPackageInfoPresenter extends IPresenter{
        void getData(Integer smid);
    }


    interface IPackageInfoView extends IView{
        void lunchAct(Intent intent);
        void refresh(PackageBody packageBody);
    }
}
