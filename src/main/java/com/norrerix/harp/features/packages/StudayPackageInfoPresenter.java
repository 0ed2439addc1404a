/*
 * Fetches the full offer set for one package type and hands it to the view. getData posts the id
 * to the getSetmealInfo URL and, on a "PR0000" reply, passes the PackageBody to refresh; a request
 * error becomes a fixed message through showMessage. It sends the same request as
 * PackageClassesPresenter.getTrainer, with a different view callback.
 */
package com.norrerix.harp.features.packages;

import android.util.Log;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.features.packages.bean.PackageBody;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;

public class StudayPackageInfoPresenter extends BasePresenter<IModel,IStudayPackageInfo.IPackageInfoView> implements IStudayPackageInfo.IPackageInfoPresenter
{
    private Callback.Cancelable packageCancelable;
    /**
     * Passes a model to the base presenter as well; StudayPackageInfoActivity uses the
     * one-argument form below.
     */
    public StudayPackageInfoPresenter(IModel model, IStudayPackageInfo.IPackageInfoView rootView)
    {
        super(model, rootView);
    }
    
    public StudayPackageInfoPresenter(IStudayPackageInfo.IPackageInfoView rootView)
    {
        super(rootView);
    }
    
    @Override
    public void getData(Integer id)
    {
        Params params=new Params(URLConstants.getSetmealInfo(),null);
        // The id goes under the "id" key; StudayPackageInfoActivity passes the id of its
        // StudayPackageBean.
        params.addParameter("id",id);
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<PackageBody>>()
        {
            
            @Override
            public void onSuccess(HttpResult<PackageBody> result)
            {
                Log.e("返回数据",result.getReturnTip());
                Log.e("返回数据",result.toString());
                // Only "PR0000" reaches refresh. Other codes and cancellations are ignored, so the
                // view keeps its empty lists; errors are shown as a message.
                if (ObjectUtils.equals(result.getReturnCode(),"PR0000"))
                {
                    PackageBody packageBody =result.getBody();
                    mRootView.refresh(packageBody);
                }
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // The message text is fixed; the exception itself is not shown.
                mRootView.showMessage("获取套餐信息失败");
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
