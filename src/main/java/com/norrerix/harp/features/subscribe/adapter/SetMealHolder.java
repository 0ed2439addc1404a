/*
 * Fills one study-package row with its description, its purchase time and class duration, and the
 * number of lessons left.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;

public class SetMealHolder extends BaseHolder<StudayPackageBean> {
    TextView name, date, time;

    public SetMealHolder(View v) {
        super(v);
        name = (TextView) v.findViewById(R.id.set_meal_tv_name);
        date = (TextView) v.findViewById(R.id.set_meal_tv_date);
        time = (TextView) v.findViewById(R.id.set_meal_time);
    }

    @Override
    public void setData(StudayPackageBean data, int position) {
        name.setText(data.getDescription());
        date.setText("购买日期："+data.getPaytime()+"   时长："+data.getUpclasstime());
        // Lessons left are the total minus those used: kcsum 10 and kcyong 3 show 7.
        time.setText("剩余课次："+(data.getKcsum()-data.getKcyong()));
    }

}
