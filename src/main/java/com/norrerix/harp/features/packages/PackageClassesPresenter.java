/*
 * Sends two POST requests keyed by an id through the shared HttpMethod helper and hands the body
 * of each successful reply to the view. getTrainer asks the getSetmealInfo URL for a PackageBody
 * and passes it to resTrainer. getClasses asks the GETBJSETMEALINFOLIST URL for a ClassesInfo and
 * passes it to resClasses. The two calls share no state, so they may run in any order or at the
 * same time, and neither keeps a handle that could cancel it.
 */
package com.norrerix.harp.features.packages;

import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.features.packages.bean.ClassesInfo;
import com.norrerix.harp.features.packages.bean.PackageBody;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;

public class PackageClassesPresenter extends BasePresenter<IModel,IPackageClasses.IPackageClassesView>
                                     implements IPackageClasses.IPackageClassesPresenter
{
    public PackageClassesPresenter(IPackageClasses.IPackageClassesView rootView)
    {
        super(rootView);
    }
    
    @Override
    public void getTrainer(int id)
    {
        // The argument is sent under the "id" key. Errors and cancellations
        // leave the view untouched because those callbacks are empty.
        Params params=new Params(URLConstants.getSetmealInfo(),null);
        params.addParameter("id",id);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<PackageBody>>()
        {

            @Override
            public void onSuccess(HttpResult<PackageBody> result)
            {
                Log.e("返回数据",result.getReturnTip());
                Log.e("返回数据",result.toString());
                // The return code must equal "PR0000" exactly; any other code drops the body
                // without telling the view.
                if (ObjectUtils.equals(result.getReturnCode(),"PR0000"))
                {
                    PackageBody trainerBody =result.getBody();
                    mRootView.resTrainer(trainerBody);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    @Override
    public void getClasses(int id)
    {
        Params params=new Params(URLConstants.GETBJSETMEALINFOLIST,null);
        // As in getTrainer, the id goes under the "id" key; only the URL and the reply type
        // differ.
        params.addParameter("id",id);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<ClassesInfo>>()
        {
            
            @Override
            public void onSuccess(HttpResult<ClassesInfo> result)
            {
                Log.e("返回数据",result.getReturnTip());
                Log.e("返回数据",result.toString());
                // Only a "PR0000" reply reaches resClasses; every other code is ignored here.
                if (ObjectUtils.equals(result.getReturnCode(),"PR0000"))
                {
                    ClassesInfo classBody =result.getBody();
                    mRootView.resClasses(classBody);
                }
            }
            
            // Failures and cancellations are swallowed here too, so resClasses is never called for
            // them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }
            
            @Override
            public void onCancelled(CancelledException cex) {
            
            }
            
            @Override
            public void onFinished()
            {
            
            }
        });
    }
}
