/*
 * Shows the free-trial page, which MainAttendFrag picks when the stored user's hasExp is "2". Two
 * buttons are bound through the xUtils @Event annotation: one opens course selection and the other
 * opens the about page.
 */
package com.norrerix.harp.features.attend.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.attend.act.AboutUsActivity;
import com.norrerix.harp.features.choiceclasses.ChoiceClassesActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 展示免费体验课的frag
 */
@ContentView(R.layout.frag_attend_free)
public class AttendFreeFrag extends BaseFragment {


    @ViewInject(R.id.attend_tv_receive)
    private TextView mTvReceive;

    public static AttendFreeFrag newInstance() {
        Bundle args = new Bundle();
        AttendFreeFrag fragment = new AttendFreeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Both ids route here and the switch picks the target by view id. Course selection starts from
     * the fragment's context, while the about page starts for a result with request code 1 from
     * the application context.
     */
    @Event({R.id.attend_tv_receive, R.id.attend_tv_learn})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.attend_tv_receive: // 选课
                Intent intent = new Intent(getContext(), ChoiceClassesActivity.class);
                startActivity(intent);
                break;
            case R.id.attend_tv_learn:
                Intent aboutUsIntent = new Intent(AppUtils.context, AboutUsActivity.class);
                startActivityForResult(aboutUsIntent, 1);
                break;
            default:
                break;
        }
    }
}
