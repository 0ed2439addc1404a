/*
 * Feeds the ranking screen's list. Row 0 is a header image taken from the ranking's CommonBean,
 * and each later row is one Teacher. Row positions are therefore one ahead of list indexes, and
 * getItemCount, getItemViewType and onBindViewHolder all keep that offset. setTeachers replaces
 * the list and addTeachers appends another page; both redraw every row. Taps on teacher rows go to
 * the listener together with the teacher's id.
 */
package com.norrerix.harp.features.subscribe.adapter;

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
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;

import java.util.List;

public class RanksAdapter extends RecyclerView.Adapter {

    private List<Teacher> list;
    private CommonBean commonBean;

    /**
     * Only the ordinals are used, as the view type ints: 0 for the header and 1 for teacher rows.
     */
    private enum ITEM_TYPE {
        TYPE_BANNER,
        TYPE_NORMAL
    }

    /**
     * Counts the rows that no teacher backs, which here is only the header.
     */
    private final int OTHER_TYPE_COUNT = 1;
    private OnItemClickListener onItemClickListener;

    public void setTeachers(List<Teacher> teachers) {
        this.list = teachers;
        notifyDataSetChanged();
    }

    public void addTeachers(List<Teacher> teachers) {
        // Appends to the list that setTeachers stored, so that list must already be set and must
        // accept additions.
        this.list.addAll(teachers);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter row and counts the header, so the first teacher arrives as 1.
         */
        void onClick(View view, int position, int id);
    }

    public RanksAdapter(CommonBean commonBean) {
        this.commonBean = commonBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_BANNER.ordinal()) {
            SubBannerHolder head = new SubBannerHolder(View.inflate(AppUtils.context, R.layout.item_sub_header_img, null));
            // The header image is loaded once, when the holder is created, from the ranking's rank
            // image URL.
            ImageUtils.display(head.mIvHead, commonBean.getRankurl());
            return head;
        } else {
            return new SubTeacherHolder(View.inflate(AppUtils.context, R.layout.item_sub_teacher, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SubBannerHolder) {
            bindBanner((SubBannerHolder) holder);
        } else {
            // Subtracting 1 skips the header: with 3 teachers, row 2 shows list index 1.
            bindTeacherItem((SubTeacherHolder) holder, list.get(position - 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(onItemClickListener) && ObjectUtils.isNotEmpty(list.get(position - 1))) {
                        onItemClickListener.onClick(v, position, list.get(position - 1).getId());
                    }
                }
            });
        }
    }

    private void bindBanner(SubBannerHolder holder) {

    }

    private void bindTeacherItem(SubTeacherHolder holder, Teacher teacher) {
        holder.mTvCollege.setText(teacher.getCollege());
        holder.mTvTeaName.setText(teacher.getUserName());
        holder.mRating.setRating(teacher.getSScore());
        // The score appears twice, once as stars and once as text with the 分 suffix.
        holder.mTvRating.setText(teacher.getSScore() + "分");
        // Years of teaching, shown as 教龄 N 年.
        holder.mTvYears.setText("教龄" + teacher.getLearnage() + "年");
        ImageUtils.display(holder.mIvHead, teacher.getHeadurl(), true);
        // Only the first meal type's icon is shown. It is cleared when that list or its first
        // entry is empty.
        if (ObjectUtils.isNotEmpty(teacher.getSetmealtypelist()) && ObjectUtils.isNotEmpty(teacher.getSetmealtypelist().get(0))) {
            ImageUtils.display(holder.mIvIcon, teacher.getSetmealtypelist().get(0).getIconimg());
        } else {
            holder.mIvIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 gets the header type.
        return position != 0 ? ITEM_TYPE.TYPE_NORMAL.ordinal() : ITEM_TYPE.TYPE_BANNER.ordinal();
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so an empty or null list still gives 1 row, and 3
        // teachers give 4.
        if (!ObjectUtils.isEmpty(list))
            return list.size() + OTHER_TYPE_COUNT;
        return OTHER_TYPE_COUNT;
    }

    public static class SubBannerHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead;

        public SubBannerHolder(View view) {
            super(view);
            mIvHead = (ImageView) view.findViewById(R.id.subscribe_iv_rank_head);
        }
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


        public SubTeacherHolder(View view) {
            super(view);
            mIvHead = (ImageView) view.findViewById(R.id.sub_iv_header);
            mTvWay = (TextView) view.findViewById(R.id.sub_tv_way);
            mTvCollege = (TextView) view.findViewById(R.id.sub_tv_college);
            mTvTeaName = (TextView) view.findViewById(R.id.sub_tv_teacher_name);
            mRating = (RatingBar) view.findViewById(R.id.sub_rating);
            mTvRating = (TextView) view.findViewById(R.id.sub_tv_rating_num);
            mTvYears = (TextView) view.findViewById(R.id.sub_tv_years);
            mIvIcon = (ImageView) view.findViewById(R.id.sub_iv_icon);
        }
    }
}
