/*
 * Binds a list of Info45 rows in which each row's tag chooses its layout. Tag 0 makes a
 * purchasable card with image, price, description and buy button. Any other tag makes a heading
 * built from the package's type name and a per-session length: 45 minutes for tag 1 and 90 for the
 * rest. Every getView call inflates a new view, so convertView is not reused, and getItem and
 * getItemId give no per-row data.
 */
package com.norrerix.harp.features.packages.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.packages.PackageClassesOrderActivity;
import com.norrerix.harp.features.packages.bean.Info45;

import java.io.Serializable;
import java.util.List;

public class ClassesApapter extends BaseAdapter {

    private Context context;
    private List<Info45> list;
    /**
     * Read only for its type name in heading rows.
     */
    private StudayPackageBean studayPackageBean;
    
    
    public ClassesApapter(Context context, List<Info45> list, StudayPackageBean studayPackageBean) {
        this.context = context;
        this.studayPackageBean = studayPackageBean;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null at every position, so row data is reached only through list.
        return null;
        
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate;
        if (list.get(position).getTag() == 0) {
            ClassesViewHolder holder = new ClassesViewHolder();
 
            // The holder is stored as the tag but never read back, since each call inflates
            // afresh.
            inflate = View.inflate(context, R.layout.item_classes_info, null);
            holder.classes_info_bg_top = inflate.findViewById(R.id.classes_info_bg_top);
            holder.classes_info_price = inflate.findViewById(R.id.classes_info_price);
            holder.classes_info_desc = inflate.findViewById(R.id.classes_info_desc);
            holder.classes_info_buy = inflate.findViewById(R.id.classes_info_buy);
            inflate.setTag(holder);
            // Any exception while binding is caught and dropped, so the card is still returned
            // with whatever was set before the failure.
            try {
                ImageUtils.display(holder.classes_info_bg_top,list.get(position).getSignurl());
                holder.classes_info_price.setText(list.get(position).getPrice());
                holder.classes_info_desc.setText(list.get(position).getDescription());
                holder.classes_info_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PackageClassesOrderActivity.class);
                        // The listener looks the row up when clicked and passes that Info45 to
                        // PackageClassesOrderActivity as the "data" extra after a Serializable
                        // cast.
                        intent.putExtra("data",(Serializable)list.get(position));
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                
            }
        } else {
            ClassesViewHolder holder = new ClassesViewHolder();
            inflate = View.inflate(context, R.layout.item_clssea_info_text, null);
            holder.item_clssea_info_text = inflate.findViewById(R.id.classes_info_type);
            // Tag 1 shows 45 minutes per session; every other non-zero tag shows 90.
            if (list.get(position).getTag() == 1) {
                holder.item_clssea_info_text.setText(studayPackageBean.getSmtypename() + "    "  + "45分钟/次");
            } else
                holder.item_clssea_info_text.setText(studayPackageBean.getSmtypename() + "    " + "90分钟/次");
        }

        return inflate;
    }
    
    /**
     * Heading rows use only item_clssea_info_text; card rows use the other four fields.
     */
    public class ClassesViewHolder {
        public TextView item_clssea_info_text;
        public ImageView classes_info_bg_top;
        public TextView classes_info_price;
        public TextView classes_info_desc;
        public TextView classes_info_buy;
    }
}
