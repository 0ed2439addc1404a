/*
 * List adapter over a list of lesson reviews that the caller passes in and that is held by
 * reference. Each row shows a thumbnail, the class name, info and teacher. Tapping a row starts
 * ClassesReviewActivity with that item's id in the "id" extra.
 */
package com.norrerix.harp.school.adapter;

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
import com.norrerix.harp.bean.SchoolMainInfo;
import com.norrerix.harp.features.classesreview.ClassesReviewActivity;

import java.util.List;

/**
 * 学堂首页课程回顾列表，点击条目进入该回顾
 */
public class MainSchoolAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolMainInfo> list;

    public MainSchoolAdapter(Context context, List<SchoolMainInfo> list) {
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
        // The item id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when none is offered, and every field and the
        // click listener are set again below so a reused row never keeps an earlier item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_main, parent, false);
        }
        final SchoolMainInfo info = list.get(position);
        ImageUtils.display((ImageView) convertView.findViewById(R.id.item_school_img), info.getXiaoimgurl(), 5);
        ((TextView) convertView.findViewById(R.id.item_school_name)).setText(info.getClassname());
        ((TextView) convertView.findViewById(R.id.item_school_info)).setText(info.getClassinfo());
        ((TextView) convertView.findViewById(R.id.item_school_teacher)).setText(info.getTeachername());
        // A new listener for each bind captures this row's item and replaces the listener left
        // from the row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassesReviewActivity.class);
                intent.putExtra("id", info.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
