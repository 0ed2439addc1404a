/*
 * Binds one Course to an attendance row: it fills the name, date, title and avatar, then picks
 * which of the cancel, consult and action buttons show. The class type is applied first and sets
 * the cancel button; each subscription-state case then only hides it or leaves it as set. Each of
 * the three buttons reports a tap to the optional listener as a left, middle or right click, with
 * the bound course and position.
 */
package com.norrerix.harp.features.attend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseHolder;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Course;

public class AttendHolder extends BaseHolder<Course> {

    private TextView tvLabel;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvCancel;
    private TextView tvConsult;
    private TextView tvGotoAttend;
    private ImageView ivHead;
    private LinearLayout llBtn;

    /**
     * May be null, so every click handler checks it before calling out.
     */
    @Nullable
    private AttendItemClickListener listener;


    public AttendHolder(View v, @Nullable AttendItemClickListener listener) {
        super(v);
        this.listener = listener;
        tvLabel = (TextView) v.findViewById(R.id.attend_tv_label);
        tvName = (TextView) v.findViewById(R.id.attend_tv_name);
        tvTitle = (TextView) v.findViewById(R.id.attend_tv_title);
        tvDate = (TextView) v.findViewById(R.id.attend_tv_date);
        tvCancel = (TextView) v.findViewById(R.id.attend_tv_cancel);
        tvConsult = (TextView) v.findViewById(R.id.attend_tv_consult_teacher);
        tvGotoAttend = (TextView) v.findViewById(R.id.attend_tv_goto_attend);
        ivHead = (ImageView) v.findViewById(R.id.attend_civ_head);
        llBtn = (LinearLayout) v.findViewById(R.id.attend_ll_btn);
    }

    @Override
    public void setData(final Course data, final int position) {
        // An empty course returns before any view or click handler is set.
        if (ObjectUtils.isEmpty(data)){
            return;
        }
        tvName.setText(data.getUser_name());

        String subdate = data.getSubdate();
        // The date text is set only when subdate is non-empty. Any fractional subtime prints as
        // :30 and the cast drops the fraction for the hour: with subdate S, subtime 9.5 gives "S
        // 9:30" and 9.0 gives "S 9:00".
        if (ObjectUtils.isNotEmpty(subdate)){
            // whole hour or half past
            if ((data.getSubtime() % 1) == 0) {
                tvDate.setText(subdate + " " + (int) data.getSubtime() + ":00");
            } else {
                tvDate.setText(subdate + " " + (int) data.getSubtime() + ":30");
            }
        }
        // Class type 3 shows the class name and hides cancel; every other type shows the type name
        // and starts with cancel visible.
        if (data.getClasstype() == 3){
            tvCancel.setVisibility(View.GONE);
            tvTitle.setText(data.getClassname());
        }else{
            tvCancel.setVisibility(View.VISIBLE);
            tvTitle.setText(data.getSmtypename());
        }

        ImageUtils.display(ivHead,data.getHeadurl(),R.mipmap.mine_info_img,true);

        // Reset to visible on every bind, because the default case hides the whole button row.
        llBtn.setVisibility(View.VISIBLE);
        switch (data.getSubstate()){
            case 1:
                // Cancel keeps the visibility the class-type step gave it, and consult hides when
                // the teacher id equals 0.
                tvConsult.setVisibility(ObjectUtils.equals(0,data.getTeacherid()) ? View.GONE : View.VISIBLE);
                tvGotoAttend.setVisibility(View.VISIBLE);
                tvGotoAttend.setText("进入教室");
                break;
            case 2:// 待评价
                tvCancel.setVisibility(View.GONE);
                tvConsult.setVisibility(View.GONE);
                tvGotoAttend.setVisibility(View.VISIBLE);
                tvGotoAttend.setText("去评价");
                break;
            case 3:// 待回看
                tvCancel.setVisibility(View.GONE);
                tvConsult.setVisibility(View.GONE);
                tvGotoAttend.setVisibility(View.VISIBLE);
                tvGotoAttend.setText("课程回看");
                break;
            case 4:
                tvCancel.setVisibility(View.GONE);
                tvConsult.setVisibility(View.GONE);
                tvGotoAttend.setVisibility(View.GONE);
                break;
            // Any other state hides the whole button row, so consult is not touched but is still
            // not seen.
            default:
                tvCancel.setVisibility(View.GONE);
                tvGotoAttend.setVisibility(View.GONE);
                llBtn.setVisibility(View.GONE);
                break;
        }

        // 取消课程
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(listener)){
                    listener.onLeftClick(data,position);
                }
            }
        });

        // 咨询老师
        tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(listener)){
                    listener.onMidClick(data,position);
                }
            }
        });

        // 评价 回看 进教室
        tvGotoAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(listener)){
                    listener.onRightClick(data,position);
                }
            }
        });

    }

}
