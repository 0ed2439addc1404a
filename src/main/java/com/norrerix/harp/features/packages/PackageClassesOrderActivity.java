/*
 * Order screen for a single class entry passed in as an Info45. initData creates the presenter,
 * reads the entry from the intent and fills the rows from it. It then re-fetches the entry by id
 * to refresh the teacher name. A radio group sets payType, and the commit button sends the order
 * through the presenter's WeChat or Alipay method. The presenter answers through orderBuy, which
 * passes an Alipay sign to Alipay, or through afterWXBuy, which closes the screen.
 */
package com.norrerix.harp.features.packages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.alipay.Alipay;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.norrerix.harp.view.MyOneLineView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_classes_coder)
public class PackageClassesOrderActivity extends BaseActivity<IPackageOrder.IPackageOrderPresenter> implements View.OnClickListener,IPackageOrder.IPackageView{

    private Info45 packageInfo;
    @ViewInject(R.id.package_order_info)
    MyOneLineView package_order_info;
    @ViewInject(R.id.package_order_teaname)
    MyOneLineView package_order_teaname;
    @ViewInject(R.id.package_order_num)
    MyOneLineView package_order_num;
    @ViewInject(R.id.package_order_time)
    MyOneLineView package_order_time;
    @ViewInject(R.id.package_order_long)
    MyOneLineView package_order_long;
    @ViewInject(R.id.package_order_des)
    MyOneLineView package_order_des;
    @ViewInject(R.id.package_order_price)
    MyOneLineView package_order_price;
    @ViewInject(R.id.package_order_price_record)
    MyOneLineView package_order_price_record;
    @ViewInject(R.id.package_order_price_real)
    MyOneLineView package_order_price_real;
    @ViewInject(R.id.package_buy_type)
    RadioGroup package_buy_type;
    @ViewInject(R.id.package_buy_weixin)
    RadioButton package_buy_weixin;

    @ViewInject(R.id.package_buy_zhifubao)
    RadioButton package_buy_zhifubao;

    @ViewInject(R.id.package_order_commit)
    TextView package_order_commit;

    @ViewInject(R.id.package_order_price_total)
    TextView package_order_price_total;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before the commit button can be pressed.
        mPresenter = new IPackageOrderPresenter(this);
        // Must come before initView, which reads every row from packageInfo.
        packageInfo = getIntentData();
        initView();
        // Runs after initView, so the teacher name it fetches overwrites the one shown from the
        // intent.
        getData();
    }


    /**
     * 获取当前订单数据
     */
    private void getData(){
        // Looks the entry up by its id at GETSETMINFO.
        Params params = new Params(URLConstants.GETSETMINFO,null);
        params.addParameter("id",packageInfo.getId());
        Log.e("url",URLConstants.getSetmealInfo());
        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<Info45>>() {
            @Override
            public void onSuccess(HttpResult<Info45> info45HttpResult) {
                Log.e("返回数据",info45HttpResult.getReturnTip());
                Log.e("返回数据",info45HttpResult.toString());
                if(ObjectUtils.equals(info45HttpResult.getReturnCode(),"PR0000")){
                    Info45 info45 = info45HttpResult.getBody();
                    // Replaces the teacher row with userName from the fresh copy, where initView
                    // showed nickName from the intent copy. A code other than PR0000 leaves the
                    // intent value in place.
                    package_order_teaname.initMineNoiconColor(0,"教师名字","" + info45.getUserName(),false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initView(){
        package_order_info.initMineNoiconColor(0,"课程名称",packageInfo.getClassname(),false);
        package_order_teaname.initMineNoiconColor(0,"教师名字","" + packageInfo.getNickName(),false);
        package_order_time.initMineNoiconColor(0,"上课时间","" + packageInfo.getUpclassdate(),false);
        package_order_long.initMineNoiconColor(0,"上课时长","" + packageInfo.getUpclasstime(),false);
        package_order_des.initMineNoiconColor(0,"课程说明","" + packageInfo.getDescription(),false);
        // Remaining seats are zongnum minus ybmnum: 30 and 12 show 18. The right side of this row
        // shows the price.
        package_order_num.initMineNoiconColor(0,"剩余人数：" + (packageInfo.getZongnum()-packageInfo.getYbmnum()) +"人","" + packageInfo.getPrice(),false);
        package_order_price.initMineNoicon(0,getResources().getString(R.string.package_order_price),"￥" + packageInfo.getPrice(),false);
        // The discount is fixed at 0.00, matching the privilegemoney the presenter sends, so the
        // actual and total prices equal the price.
        package_order_price_record.initMineNoicon(0,getResources().getString(R.string.package_order_discount),"-￥" + "0.00",false);
        package_order_price_real.initMineNoicon(0,getResources().getString(R.string.package_order_actial),"￥" + packageInfo.getPrice(),false);
        package_order_price_total.setText(getResources().getString(R.string.package_total_price) + "￥" +packageInfo.getPrice());
        package_order_commit.setOnClickListener(this);

        package_buy_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The WeChat button sets 1; any other checked id, including -1 when the group is
                // cleared, sets 2.
                if(R.id.package_buy_weixin ==checkedId){
                    payType = 1;
                }else{
                    payType = 2;
                }

            }
        });
    }

    /**
     * 接收传出来的数据
     *
     */
    public Info45 getIntentData(){
        // Expects an Info45 under the extra key data.
        Info45 info45 = (Info45)getIntent().getSerializableExtra("data");
        Log.d("订单信息",info45.toString());
        return info45;
    }

    /**
     * 支付类型 1 为微信  2为支付宝
     */
    private Integer payType = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.package_order_commit:
                // A payType of 1 sends the WeChat request; any other value sends the Alipay
                // request, whose sign comes back through orderBuy.
                if(payType==1)
                    mPresenter.getClassesDataWX(packageInfo,payType);
                else mPresenter.getClassesData(packageInfo,payType);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void orderBuy(int payType, String sign) {
        // Only a pay type other than 1 uses the sign, and Alipay receives this activity and the
        // sign.
        if(payType == 1){

        }else{
            new Alipay(this,sign,"1");
        }
    }

    @Override
    public void afterBuy() {
        // Closes the order screen.
        finish();
    }

    @Override
    public void afterWXBuy() {
        // Called by the presenter right after WXPayHelper.pay returns, and closes the order
        // screen.
        finish();
    }
}
