/*
 * Contract for loading package types: getType fetches them, and the view receives the list of
 * StudayPackageBean through showType.
 */
package com.norrerix.harp.features.packages;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.bean.StudayPackageBean;

import java.util.List;

public interface IPackageType {


    interface ITypePresenter extends IPresenter{

        void getType();
    }


    interface ITypeView extends IView{
        void showType(List<StudayPackageBean> studayPackageBeans);
    }





}
