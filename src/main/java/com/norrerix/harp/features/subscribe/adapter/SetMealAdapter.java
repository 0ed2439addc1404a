/*
 * Lists study packages with one item_set_meal row each. DefaultAdapter handles the list and
 * SetMealHolder fills each row.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.view.View;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;

import java.util.List;

public class SetMealAdapter extends DefaultAdapter<StudayPackageBean> {


    public SetMealAdapter(List<StudayPackageBean> list) {
        super(list);
    }

    @Override
    public BaseHolder<StudayPackageBean> getHolder(View v, int viewType) {
        return new SetMealHolder(v);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_set_meal;
    }
}
