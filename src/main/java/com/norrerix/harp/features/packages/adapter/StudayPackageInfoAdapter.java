/*
 * Lists PackageInfo cards, each with a background image, a price prefixed with ￥, a description,
 * and a buy button that opens PackageOrderActivity with that item. The list is kept by reference,
 * so in TrainerFragment the grids show whatever resTrainer put into the shared lists once the
 * adapter is set.
 */
package com.norrerix.harp.features.packages.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.packages.PackageOrderActivity;
import com.norrerix.harp.features.packages.bean.PackageInfo;

import java.util.List;

public class StudayPackageInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; the owner may clear and refill it.
     */
    private List<PackageInfo> list;
    
    public StudayPackageInfoAdapter(Context context, List<PackageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PackageInfo packageInfo = list.get(position);
        // A new view is inflated on every call and convertView is ignored; with a null parent, the
        // root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_package_info, null);
        TextView price = view.findViewById(R.id.package_info_price);
        TextView desc = view.findViewById(R.id.package_info_desc);
        TextView buy = view.findViewById(R.id.package_info_buy);
        ImageView imgBg = view.findViewById(R.id.package_info_bg);
        //加载背景
        ImageUtils.display(imgBg, packageInfo.getSignurl(), 5);
        // For example, a price of "199" shows as "￥199"; TrainerFragment's header card sets its
        // price without this prefix.
        price.setText("￥" + packageInfo.getPrice());
        desc.setText(packageInfo.getDescription());
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageOrderActivity.class);
                // The final local lets the listener send exactly the item bound to this row.
                intent.putExtra("data",packageInfo);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
