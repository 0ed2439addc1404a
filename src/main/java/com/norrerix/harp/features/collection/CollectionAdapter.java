/*
 * Renders each Teacher in a list as a row with photo, name, college, score, teaching years and the
 * first set-meal icon, and opens that teacher's page when the row is tapped. getView inflates a
 * row only when no recycled view is passed in. It caches the row's child views in a holder stored
 * as the view's tag, then fills them from the teacher at that position.
 */
package com.norrerix.harp.features.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.teacher.act.TeacherActivity;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<Teacher> list;

    /**
     * The list is kept by reference, not copied; getCount calls size on it, so a null list throws
     * as soon as the ListView asks for the row count.
     */
    public CollectionAdapter(Context context, List<Teacher> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row; getView reads rows straight from
     * list instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are looked up once into a holder; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new CollectionViewHolder();
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_sub_teacher, null);
            holder.mIvHead = (ImageView) itemView.findViewById(R.id.sub_iv_header);
            holder.mIvIcon = (ImageView) itemView.findViewById(R.id.sub_iv_icon);
            holder.mTvWay = (TextView) itemView.findViewById(R.id.sub_tv_way);
            holder.mTvCollege = (TextView) itemView.findViewById(R.id.sub_tv_college);
            holder.mTvTeaName = (TextView) itemView.findViewById(R.id.sub_tv_teacher_name);
            holder.mRating = (RatingBar) itemView.findViewById(R.id.sub_rating);
            holder.mTvRating = (TextView) itemView.findViewById(R.id.sub_tv_rating_num);
            holder.mTvYears = (TextView) itemView.findViewById(R.id.sub_tv_years);
            itemView.setTag(holder);
            convertView=itemView;
        } else {
            holder= (CollectionViewHolder) convertView.getTag();
        }
        Teacher t = list.get(position);

        if(!TextUtils.isEmpty(t.getCollege())){
            holder.mTvCollege.setText(t.getCollege());
        }
        holder.mRating.setRating(t.getSScore());
        holder.mTvTeaName.setText(t.getUserName());
        // The score is shown followed by 分, and the years as 教龄, the number, then 年, so a learnage
        // of 5 gives 教龄5年.
        holder.mTvRating.setText(t.getSScore() + "分");
        holder.mTvYears.setText("教龄" + t.getLearnage() + "年");
        ImageUtils.display(holder.mIvHead, t.getHeadurl(), true);

        // Only the first set-meal type's icon is shown. Both checks must pass before get(0), so an
        // empty list or an empty first entry clears the icon.
        if (ObjectUtils.isNotEmpty(t.getSetmealtypelist())&&ObjectUtils.isNotEmpty(t.getSetmealtypelist().get(0))) {
            ImageUtils.display(holder.mIvIcon, t.getSetmealtypelist().get(0).getIconimg());
        }else {
            // Clearing matters because rows are recycled; without it a row would keep the icon of
            // the teacher it showed before.
            holder.mIvIcon.setImageDrawable(null);
        }

        // A new listener is set on every bind so the captured position matches the row being
        // shown; the teacher id is read from list only at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TeacherActivity.createIntent(context,list.get(position).getTeacherid()));
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so that recycled rows skip findViewById.
     */
    public class CollectionViewHolder  {
        private ImageView mIvHead;
        private ImageView mIvIcon;
        private TextView mTvWay;
        private TextView mTvCollege;
        private TextView mTvTeaName;
        private RatingBar mRating;
        private TextView mTvRating;
        private TextView mTvYears;
    }
}
