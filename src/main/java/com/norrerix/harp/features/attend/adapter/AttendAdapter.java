/*
 * Supplies Course rows to the base list adapter: every view type inflates item_attend, and each
 * row gets an AttendHolder that passes button taps to the listener set here.
 */
package com.norrerix.harp.features.attend.adapter;

import android.view.View;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Course;

import java.util.List;

public class AttendAdapter extends DefaultAdapter<Course> {

    private AttendItemClickListener listener;

    public AttendAdapter(List<Course> courseList) {
        super(courseList);
    }

    @Override
    public BaseHolder getHolder(View v, int viewType) {
        // Passes the listener held at this moment, so holders built before setListener is called
        // keep the value that was current then.
        return new AttendHolder(v,listener);
    }

    public void setListener(AttendItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_attend;
    }
}
