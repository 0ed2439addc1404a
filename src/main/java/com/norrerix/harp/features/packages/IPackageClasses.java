/*
 * Holds the class-list contracts: the presenter fetches classes or trainer data by package id, and
 * the view receives each result as its own callback.
 */
package com.norrerix.harp.features.packages;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;
import com.norrerix.harp.features.packages.bean.ClassesInfo;
import com.norrerix.harp.features.packages.bean.PackageBody;

public class IPackageClasses {

    interface IPackageClassesPresenter extends IPresenter{
        void getClasses(int id);
        void getTrainer(int id);
    }
    interface IPackageClassesView extends IView{
        void resTrainer(PackageBody packageBody);
        void resClasses(ClassesInfo classesInfo);
    }


}
