/*
 * Renders each ClassesInfo as a row with an image, title, duration label, total count, remaining
 * count and a sign-up button. The remaining count is kcsum minus kcyong. The button is shown only
 * for partnertype 1 with at least one session left, and tapping it opens the attend list page
 * through AttendController. Rows are recycled, so every bind resets text and visibility.
 */
package com.norrerix.harp.features.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesInfo;
import com.norrerix.harp.features.attend.AttendController;

import java.util.List;

/**
 * 课程列表适配器
 */

public class ClassesListAdapter extends BaseAdapter {
    private List<ClassesInfo> list;
    private Context context;

    public ClassesListAdapter(Context context, List<ClassesInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassesViewHolder viewHolder = null;
        // Holder fields are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            viewHolder = new ClassesViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classes, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_classes_img);//图片
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_classes_title);//标题
            viewHolder.kcsum = (TextView) convertView.findViewById(R.id.item_classes_kcsum);//总课程
            viewHolder.desc = (TextView) convertView.findViewById(R.id.item_classes_desc);//一节课的时间描述
            viewHolder.kcyong = (TextView) convertView.findViewById(R.id.item_classes_kcyong);//用课
            viewHolder.commint = (TextView) convertView.findViewById(R.id.item_classes_commit);//按钮
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ClassesViewHolder) convertView.getTag();
        ClassesInfo info = list.get(position);
        ImageUtils.display(viewHolder.img,info.getSignurl());

        // Timetype codes 1 to 4 each set a fixed duration label. Any other value leaves desc
        // untouched.
        switch (info.getTimetype()) {
            case 1:
                viewHolder.desc.setText("25\u5206\u949f/\u6b21");
                break;
            case 2:
                viewHolder.desc.setText("50\u5206\u949f/\u6b21");
                break;
            case 3:
                viewHolder.desc.setText("45\u5206\u949f/\u6b21");
                break;
            case 4:
                viewHolder.desc.setText("90\u5206\u949f/\u6b21");
                break;
        }
        // For partnertype 1 the title is the type name alone and the button is shown. Otherwise
        // the class name is appended after a dash and the button is hidden.
        if(info.getPartnertype()==1) {
            viewHolder.commint.setVisibility(View.VISIBLE);
            viewHolder.title.setText(info.getSmtypename());
        } else {
            viewHolder.commint.setVisibility(View.INVISIBLE);
            viewHolder.title.setText(info.getSmtypename()+"-"+info.getClassname());
        }
        viewHolder.kcsum.setText("\u603b\u6b21\u6570\uff1a"+info.getKcsum());
        // Remaining sessions are kcsum minus kcyong; for example, 10 total and 3 used shows 7.
        viewHolder.kcyong.setText("\u5269\u4f59\uff1a"+(info.getKcsum() - info.getKcyong()));

        // This runs after the partnertype branch, so it overrides that visibility. For example, 10
        // total and 10 used gives 0, and the button is hidden even for partnertype 1.
        if((info.getKcsum() - info.getKcyong()) <= 0) {
            viewHolder.commint.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind. It does not depend on the row, so recycled buttons
        // behave the same.
        viewHolder.commint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //报名按钮点击事件 跳转到报名页面
                AttendController.getInstance().showAttendListPage();
            }
        });

        return convertView;
    }

    public class ClassesViewHolder {
        public ImageView img;
        public TextView title;
        public TextView kcsum;
        public TextView desc;
        public TextView kcyong;
        public TextView commint;
    }
}
