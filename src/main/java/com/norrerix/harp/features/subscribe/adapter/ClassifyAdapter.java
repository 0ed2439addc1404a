/*
 * Lists ranking categories, drawing each CommonBean as its rank name over its rank image, and
 * hands the tapped bean to a listener that the owner sets. setDataList swaps in a new list and
 * redraws every row.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.CommonBean;

import java.util.List;

class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void click(CommonBean type);
    }

    private List<CommonBean> teacherRanks;

    public ClassifyAdapter(List<CommonBean> teacherRanks) {
        this.teacherRanks = teacherRanks;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with the app context and no parent view.
        return new Holder(View.inflate(AppUtils.context, R.layout.item_sub_classify_item, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CommonBean data = teacherRanks.get(position);
        holder.mTv.setText(data.getRankname());
        // The third argument, 5, is passed through to ImageUtils.display, which decides its
        // meaning.
        ImageUtils.display(holder.mBg, data.getRankurl(), 5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before any listener is set does nothing.
                if (ObjectUtils.isNotEmpty(onItemClickListener)) {
                    onItemClickListener.click(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return ObjectUtils.isEmpty(teacherRanks) ? 0 : teacherRanks.size();
    }

    public void setDataList(List<CommonBean> teacherRanks) {
        // Keeps the caller's list reference rather than copying its contents.
        this.teacherRanks = teacherRanks;
        this.notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView mTv;
        private ImageView mBg;

        public Holder(View view) {
            super(view);
            mTv = (TextView) view.findViewById(R.id.sub_tv_classify);
            mBg = (ImageView) view.findViewById(R.id.sub_iv_classify_bg);
        }
    }
}
