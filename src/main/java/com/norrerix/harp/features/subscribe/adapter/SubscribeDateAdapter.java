/*
 * Shows a list of hour slots where at most one clickable slot is selected at a time. Each HourBean
 * supplies its label, whether it can be tapped and its selected flag. Taps write the new state
 * back into the beans. lastClickPos remembers the selected slot so that tapping another one clears
 * the old bean and refreshes its row. After each tap, every registered listener is called in the
 * order it was added.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.subscribe.bean.HourBean;

import java.util.LinkedList;
import java.util.List;

public class SubscribeDateAdapter extends RecyclerView.Adapter<SubscribeDateAdapter.TimeViewHolder> {
    private LayoutInflater mLayoutInflater;

    private List<HourBean> mDataList;

    /**
     * Position of the currently selected slot, or -1 once a slot has been deselected.
     */
    private int lastClickPos;

    /**
     * Duplicates are allowed, so a listener added twice is called twice per tap.
     */
    private LinkedList<ItemClickListener> listeners = new LinkedList<>();

    public SubscribeDateAdapter(Context context, List<HourBean> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_sub_hour, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position) {
        final HourBean hourBean = mDataList.get(position);
        holder.tvHour.setText(hourBean.getHour());
        // Setting clickable to false keeps a recycled holder's earlier listener from receiving
        // taps on a disabled hour.
        holder.tvHour.setClickable(hourBean.isClickable());
        holder.tvHour.setSelected(hourBean.isSelected());
        if (hourBean.isClickable()) {
            holder.tvHour.setTextColor(ContextCompat.getColorStateList(AppUtils.context, R.color.common_sel_text_black_white));
            holder.tvHour.setBackgroundResource(R.drawable.sub_sel_hour_bg);
            holder.tvHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected slot skips the clearing step and only toggles
                    // that slot off.
                    boolean sameItemClicked = lastClickPos != -1 && lastClickPos == position;
                    if (!sameItemClicked) {
                        if (lastClickPos != -1) {
                            HourBean lastHourBean = mDataList.get(lastClickPos);
                            lastHourBean.setSelected(false);
                            notifyItemChanged(lastClickPos);
                        }
                    }
                    // The view is flipped first, and then the bean. A selected bean is cleared and
                    // the marker reset to -1; otherwise the bean is selected and its position
                    // recorded. For example, tapping slot 3 while slot 1 is selected clears bean
                    // 1, refreshes row 1, selects bean 3 and sets lastClickPos to 3.
                    holder.tvHour.setSelected(!hourBean.isSelected());
                    if (hourBean.isSelected()) {
                        hourBean.setSelected(false);
                        lastClickPos = -1;
                    } else {
                        hourBean.setSelected(true);
                        lastClickPos = position;
                    }
                    // Listeners receive the bean after its flag has been updated.
                    for (ItemClickListener clickListener : listeners) {
                        clickListener.onItemClick(hourBean, position);
                    }
                }
            });
        } else {
            holder.tvHour.setTextColor(ContextCompat.getColor(AppUtils.context, R.color.gray_text));
            holder.tvHour.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null data list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void addItemClickListener(ItemClickListener listener) {
        this.listeners.add(listener);
    }

    public interface ItemClickListener {
        public void onItemClick(HourBean hour, int position);
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView tvHour;

        private SparseArray<View> viewSparseArray;

        public TimeViewHolder(View itemView) {
            super(itemView);
            tvHour = (TextView) itemView.findViewById(R.id.sub_tv_hour);
            viewSparseArray = new SparseArray<View>();
        }

        /**
         * Caches each lookup by id, so findViewById runs once per id for a holder that finds the
         * view.
         */
        public <T extends View> T getView(int viewId) {
            View view = viewSparseArray.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                viewSparseArray.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * Returns the holder so that calls can be chained.
         */
        public TimeViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }
    }
}
