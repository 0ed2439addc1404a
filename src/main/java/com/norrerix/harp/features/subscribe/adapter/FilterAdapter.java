/*
 * Shows filter options as rows and records the position of the selected row. FilterHolder reads
 * that position back to mark its own row. DefaultAdapter creates the row views from the single
 * layout returned here.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.view.View;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.subscribe.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends DefaultAdapter<FilterBean> {

    public FilterAdapter(List<FilterBean> list) {
        super(list);
    }

    private int itemSelPos;

    @Override
    public BaseHolder getHolder(View v, int viewType) {

        return new FilterHolder(this, v);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_sub_filter_inner;
    }

    /**
     * Refills the inherited list in place, creating it first if it is empty, then stores the
     * selected position. For example, itemSelPos 2 highlights only the third row.
     */
    public void setDataList(List<FilterBean> list, int itemSelPos) {
        if (ObjectUtils.isEmpty(mDataList)) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(list);
        this.itemSelPos = itemSelPos;
        this.notifyDataSetChanged();
    }

    public int getItemSelPos() {
        return itemSelPos;
    }
}
