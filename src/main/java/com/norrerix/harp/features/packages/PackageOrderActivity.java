/*
 * Shows the order summary for one PackageInfo passed in by the previous screen and lets the user
 * pick a payment method before submitting. initData must run first: it builds the presenter, reads
 * the package from the intent and fills the rows, and onClick later relies on all of these. The
 * submit button sends the package and payType to getDataWX when payType is 1 and to getData
 * otherwise. The presenter then calls back orderBuy to start an Alipay payment, or afterBuy or
 * afterWXBuy, which close the screen.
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
import com.norrerix.harp.R;
import com.norrerix.harp.alipay.Alipay;
import com.norrerix.harp.features.packages.bean.PackageInfo;
import com.norrerix.harp.view.MyOneLineView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_commit)
public class PackageOrderActivity extends BaseActivity<IPackageOrder.IPackageOrderPresenter> implements View.OnClickListener, IPackageOrder.IPackageView{

    @ViewInject(R.id.package_order_info)
    MyOneLineView package_order_info;
    @ViewInject(R.id.package_order_price)
    MyOneLineView package_order_price;
    @ViewInject(R.id.package_order_price_record)
    MyOneLineView package_order_price_record;
    @ViewInject(R.id.package_order_price_real)
    MyOneLineView package_order_price_real;
    @ViewInject(R.id.package_order_price_total)
    TextView package_order_price_total;
    @ViewInject(R.id.package_order_commit)
    TextView package_order_commit;
    @ViewInject(R.id.package_buy_type)
    RadioGroup package_buy_type;
    @ViewInject(R.id.package_buy_zhifubao)
    RadioButton package_buy_zhifubao;
    @ViewInject(R.id.package_buy_weixin)
    RadioButton package_buy_weixin;
    private PackageInfo packageInfo;
    /**
     * 1 means WeChat and 2 means Alipay, as set by the radio listener below; until the user
     * changes the selection, submit takes the WeChat path.
     */
    private Integer payType=1;
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mPresenter=new IPackageOrderPresenter(this);
        packageInfo=getIntentData();
        initView();
    }
    
    private void initView()
    {
        // Both codes are unboxed when compared with int, so they must be non-null; codes other
        // than 1 or 2 add no suffix. For example, type 1 and time_type 2 give the description
        // followed by the piano label and then the 50 label.
        Integer type=packageInfo.getTypeid();
        Integer time_type=packageInfo.getTimetype();
        String info=packageInfo.getDescription();
        if (type==1)
        {
            info+=getResources().getString(R.string.package_type_piano);
        }else if (type==2)
        {
            info+=getResources().getString(R.string.package_type_violin);
        }
    
        if (time_type==1)
        {
            info+=getResources().getString(R.string.package_time_25);
        }else if (time_type==2)
        {
            info+=getResources().getString(R.string.package_time_50);
        }
        
        
        package_order_info.initMineNoiconColor(0,info,"￥"+packageInfo.getPrice(),false);
        package_order_price.initMineNoicon(0,getResources().getString(R.string.package_order_price),"￥"+packageInfo.getPrice(),
                false);
        // No discount is ever applied, so the actual and total prices repeat the list price.
        package_order_price_record.initMineNoicon(0,getResources().getString(R.string.package_order_discount),"-￥0.00",false);
        package_order_price_real.initMineNoicon(0,getResources().getString(R.string.package_order_actial),"￥"+packageInfo.getPrice(),false);
        package_order_price_total.setText(getResources().getString(R.string.package_total_price)+"￥"+packageInfo.getPrice());
        package_order_commit.setOnClickListener(this);
    
    
        package_buy_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(R.id.package_buy_weixin == checkedId)
                {
                    //微信支付
                    payType = 1;
                }
                else
                {
                    //支付宝支付
                   payType = 2;
                }
            }
        });
    }
    
    public  PackageInfo getIntentData()
    {
        // Expects a PackageInfo under the "data" key, as StudayPackageInfoActivity puts it;
        // toString is called right away, so a missing extra throws here.
        PackageInfo packageInf = (PackageInfo) getIntent().getSerializableExtra("data");
        Log.d("订单信息",packageInf.toString());
        return packageInf;
    }
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.package_order_commit:
                //提交订单信息
                if(payType == 1)
                {
                    mPresenter.getDataWX(packageInfo,payType);
                }
                else
                {
                    mPresenter.getData(packageInfo,payType);
                }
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
    public void orderBuy(int aliPay, String orderInfo) {
        // Any code other than 1 is treated as Alipay and hands the order string to Alipay; for 1
        // nothing happens here.
        if (aliPay != 1){
            //支付宝支付
            new Alipay(this,orderInfo,"1");
        }
    }

    @Override
    public void afterBuy()
    {
       finish();
    }
    
    
    //微信支付成功后
    @Override
    public void afterWXBuy()
    {
        finish();
    }
}
