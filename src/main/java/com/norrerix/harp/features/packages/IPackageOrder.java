/*
 * Contract for buying a package or a class. The presenter places the order for a chosen pay type.
 * The view is called back with the returned sign, or right after a WeChat payment is handed off.
 */
package com.norrerix.harp.features.packages;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.features.packages.bean.PackageInfo;

public interface IPackageOrder {



        interface IPackageOrderPresenter extends IPresenter{
            void getData(PackageInfo packageInfo,int payType);
            void getClassesData(Info45 info45,int payType);
            void getDataWX(PackageInfo packageInfo,int payType);
            void getClassesDataWX(Info45 info45,int payType);
        }


    interface IPackageView extends IView{
        void orderBuy(int payType,String sign);
        void afterBuy();
        void afterWXBuy();
    }
}
