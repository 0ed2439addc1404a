/*
 * Loads the list of study package types with a GET request and passes it to the view, keeping the
 * request handle so it can be cancelled when the presenter is destroyed. getType stores only the
 * newest handle, so an earlier call that is still running is no longer cancelled by onDestroy.
 */
package com.norrerix.harp.features.packages;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;

public class PackageTypePresenter extends BasePresenter<IModel,IPackageType.ITypeView> implements IPackageType.ITypePresenter {
    private Callback.Cancelable cancelable;
    public PackageTypePresenter(IPackageType.ITypeView rootView)
    {
        super(rootView);
    }

    @Override
    public void getType()
    {
        Params params = new Params(URLConstants.GET_SETMEALLIST, new String[]{"setMealType"});
        cancelable = HttpMethod.get(params,
                new Callback.CommonCallback<HttpResult<List<StudayPackageBean>>>()
                {
                    private List<StudayPackageBean> types = null;
                    @Override
                    public void onSuccess(HttpResult<List<StudayPackageBean>> result)
                    {
                        // When the result object is empty, types stays null and showType receives
                        // null, so the view must accept it; the return code is not checked here.
                        if (ObjectUtils.isNotEmpty(result))
                        {
                            types = result.getBody();
                        }
                        mRootView.showType(types);
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are reported as a message, while cancellation shows nothing.
                        mRootView.showMessage("获取信息失败");
                    }
                    @Override
                    public void onCancelled(CancelledException cex)
                    {

                    }
                    @Override
                    public void onFinished()
                    {
                    }
                });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the pending request here keeps a late reply from reaching showType after
        // teardown.
        if (ObjectUtils.isNotEmpty(cancelable))
        {
            cancelable.cancel();
        }
    }
}
