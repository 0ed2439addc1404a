/*
 * Binds the text of one filter option and marks the row selected when its position equals the
 * adapter's selected position.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.harp.features.subscribe.bean.FilterBean;

public class FilterHolder extends BaseHolder<FilterBean> {
    TextView textView;
    FilterAdapter adapter;

    public FilterHolder(FilterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // This cast needs the row layout's root view to be a TextView.
        textView = (TextView) view;
    }


    @Override
    public void setData(FilterBean data, int position) {
        textView.setSelected(adapter.getItemSelPos() == position);
        textView.setText(data.getFilter());
    }
}
