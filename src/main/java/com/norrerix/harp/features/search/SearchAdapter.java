/*
 * Binds a list of Teacher objects to rows that show college, name, score (as a rating bar and as
 * text), teaching years, avatar and the icon of the first set meal. setTeachers replaces the list
 * and refreshes all rows, while addTeachers appends to that same list without a refresh. Each
 * bound row forwards clicks to an optional listener with its position and teacher id. The item
 * count is 0 while the list is null or empty.
 */
package com.norrerix.harp.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Teacher;

import java.util.List;

/**
 * 描述:{@link com.norrerix.harp.features.search.SearchAdapter} 搜索的老师item适配器
 */

public class SearchAdapter extends RecyclerView.Adapter {
    private List<Teacher> list;
    /**
     * Stores the caller's list itself, so later changes to it, including addTeachers, are shared
     * with the caller.
     */
    public void setTeachers(List<Teacher> teachers) {
        list = teachers;
        notifyDataSetChanged();
    }
    /**
     * Requires setTeachers to have run first, or the null list throws. It does not notify the
     * adapter, so appended rows appear only after the next refresh.
     */
    public void addTeachers(List<Teacher> teachers){
        list.addAll(teachers);
    }

    public static class SubTeacherHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;
        private TextView mTvWay;
        private TextView mTvCollege;
        private TextView mTvTeaName;
        private RatingBar mRating;
        private TextView mTvRating;
        private TextView mTvYears;
        private ImageView mIvIcon;
        public SubTeacherHolder(View itemView) {
            super(itemView);
            mIvHead = (ImageView) itemView.findViewById(R.id.sub_iv_header);
            mTvWay = (TextView) itemView.findViewById(R.id.sub_tv_way);
            mTvCollege = (TextView) itemView.findViewById(R.id.sub_tv_college);
            mTvTeaName = (TextView) itemView.findViewById(R.id.sub_tv_teacher_name);
            mRating = (RatingBar) itemView.findViewById(R.id.sub_rating);
            mTvRating = (TextView) itemView.findViewById(R.id.sub_tv_rating_num);
            mTvYears = (TextView) itemView.findViewById(R.id.sub_tv_years);
            mIvIcon = (ImageView) itemView.findViewById(R.id.sub_iv_icon);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * tid carries the clicked teacher's id from getId.
         */
        void onClick(View view, int pos, int tid);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubTeacherHolder(View.inflate(AppUtils.context, R.layout.item_sub_teacher, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindTeacherItem((SubTeacherHolder) holder, list.get(position));
        // The click listener captures the position at bind time and re-reads the list on click, so
        // a null entry or missing listener makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(onItemClickListener) && ObjectUtils.isNotEmpty(list.get(position))) {
                    onItemClickListener.onClick(v, position, list.get(position).getId());
                }
            }
        });

    }
    private void bindTeacherItem(SubTeacherHolder holder, Teacher t) {
        holder.mTvCollege.setText(t.getCollege());
        holder.mTvTeaName.setText(t.getUserName());
        holder.mRating.setRating(t.getSScore());
        // The score text is the score followed by 分, and the years text wraps the teaching years
        // between 教龄 and 年.
        holder.mTvRating.setText(t.getSScore() + "分");
        holder.mTvYears.setText("教龄" + t.getLearnage() + "年");
        ImageUtils.display(holder.mIvHead, t.getHeadurl(), true);
        // Only the first set meal's icon is shown. If the list is empty or its first entry is
        // null, the icon view is left as it was.
        if (ObjectUtils.isNotEmpty(t.getSetmealtypelist()) && ObjectUtils.isNotEmpty(t.getSetmealtypelist().get(0)))
            ImageUtils.display(holder.mIvIcon, t.getSetmealtypelist().get(0).getIconimg());
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(list) ? 0 : list.size();
    }
}
