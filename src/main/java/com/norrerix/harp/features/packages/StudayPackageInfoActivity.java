/*
 * Shows the price options of one study package type. The 50-minute offers fill the main grid, the
 * first of them is featured in a header with a buy button, and the 25-minute offers sit in a
 * single row inside that header. initData reads the StudayPackageBean from the intent, starts the
 * presenter's request, and sets up the empty lists, adapters and header views. When the reply
 * arrives, the presenter calls refresh, which fills both lists, binds the featured item and sizes
 * the inner grid. Buying opens PackageOrderActivity with the chosen PackageInfo under "data".
 */
package com.norrerix.harp.features.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.packages.adapter.StudayPackageInfoAdapter;
import com.norrerix.harp.features.packages.bean.PackageBody;
import com.norrerix.harp.features.packages.bean.PackageInfo;
import com.norrerix.harp.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_package_info)
public class StudayPackageInfoActivity extends BaseActivity<IStudayPackageInfo.IPackageInfoPresenter> implements IStudayPackageInfo.IPackageInfoView
{
    @ViewInject(R.id.package_info_list)
    HeaderGridView package_info_list;
    private View headerView;
    private List<PackageInfo> list25;
    private List<PackageInfo> list50;
    private StudayPackageInfoAdapter studayPackageInfoAdapter25;
    private StudayPackageInfoAdapter studayPackageInfoAdapter50;
    private RelativeLayout package_info_title_50;
    private ImageView package_info_img;
    private ImageView package_info_bg_top;
    private TextView package_info_type;
    private TextView package_info_type2;
    private TextView package_info_head_price;
    private TextView package_info_head_desc;
    private TextView package_info_head_buy;
    private StudayPackageBean studayPackageBean;
    private GridView gridView;
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mPresenter=new StudayPackageInfoPresenter(this);
        studayPackageBean= (StudayPackageBean) getIntent().getSerializableExtra("data");
        // The reply comes back through refresh, which writes into the lists, adapters and header
        // views created below in this same call.
        mPresenter.getData(studayPackageBean.getId());
        list25 = new ArrayList<PackageInfo>();
        list50 = new ArrayList<PackageInfo>();

        studayPackageInfoAdapter50 = new StudayPackageInfoAdapter(this,list50);
        studayPackageInfoAdapter25 = new StudayPackageInfoAdapter(this,list25);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as a header of the grid, so its child views are
        // looked up on headerView rather than on the activity.
        headerView = inflater.inflate(R.layout.layout_package_info_head,null);
        package_info_img = headerView.findViewById(R.id.package_info_img);
        package_info_type = headerView.findViewById(R.id.package_info_type);
        package_info_type2 = headerView.findViewById(R.id.package_info_type2);
        package_info_bg_top = headerView.findViewById(R.id.package_info_bg_top);
        package_info_title_50 = headerView.findViewById(R.id.package_info_title_50);
        package_info_head_price = headerView.findViewById(R.id.package_info_head_price);
        package_info_head_desc = headerView.findViewById(R.id.package_info_head_desc);
        package_info_head_buy = headerView.findViewById(R.id.package_info_head_buy);
        package_info_list.addHeaderView(headerView);
        Log.e(AppUtils.context.getPackageName(),list50.toString());
        package_info_list.setAdapter(studayPackageInfoAdapter50);
        initView();
    }
    
    private void initView()
    {
        // Ids 1 and 2 choose piano or violin labels for both sections; any other id keeps the
        // layout's own text.
        if (studayPackageBean.getId()==1)
        {
            package_info_type.setText(getResources().getString(R.string.piano_25));
            package_info_type2.setText(getResources().getString(R.string.piano_50));
        }else if (studayPackageBean.getId()==2)
        {
            package_info_type.setText(getResources().getString(R.string.violin_25));
            package_info_type2.setText(getResources().getString(R.string.violin_50));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    public void showMessage(@NonNull String message)
    {
        ToastUtils.showToast(message);
    }

    @Override
    public void lunchAct(Intent intent)
    {

    }

    @Override
    public void refresh(PackageBody packageBody)
    {
        list50.addAll(packageBody.getInfo50());
        list25.addAll(packageBody.getInfo25());
        // The first item is featured and removed from the grid only when there are two or more
        // items; for example, three items give one header offer and two grid cells. With zero or
        // one item the 50-minute title block is hidden, and a single item stays in the grid.
        if (list50.size()>1)
        {
            final PackageInfo packageInfo = list50.get(0);
            ImageUtils.display(package_info_bg_top,packageInfo.getSignurl(),5);
            package_info_head_price.setText(packageInfo.getPrice());
            package_info_head_desc.setText(packageInfo.getDescription());
            package_info_head_buy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(AppUtils.context,PackageOrderActivity.class);
                    // The item is held in a final local, so the click listener still has it after
                    // it is removed from list50.
                    intent.putExtra("data",packageInfo);
                    startActivity(intent);
                }
            });
            list50.remove(0);
            
        }else
        {
            package_info_title_50.setVisibility(View.GONE);
        }
    
    
        ImageUtils.display(package_info_img,"http://images.example/photos/placeholder_640.jpg",5);
        //Adapter setting Grid数目
        int number25 = list25.size();
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float densty = dm.density;   //屏幕密度
        // Integer division happens first. On a 1080-pixel-wide screen with four 25-minute items,
        // the grid is 360 * 4 = 1440 pixels wide and each column is 336 pixels, and setNumColumns
        // puts all four in one row; with no items the width is 0.
        int gridviewWidth = dm.widthPixels / 3 * number25;  //GridView的总宽度
        gridView = headerView.findViewById(R.id.gridview);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(dm.widthPixels / 3 - 24);
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(number25);
        gridView.setAdapter(studayPackageInfoAdapter25);
    
    
    
    
    
    
    
    
    
        // The main grid was bound to list50 in initData, so it is told that the list changed; the
        // inner grid gets its adapter fresh above.
        studayPackageInfoAdapter50.notifyDataSetChanged();
        
    }
}
