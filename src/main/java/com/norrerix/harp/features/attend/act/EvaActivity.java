/*
 * Lets the user rate a class and post a written comment. The Course passed as the "data" extra
 * fills the header. Tapping commit sends the four star ratings and the trimmed text, together with
 * the teacher and class ids, to the evaluate endpoint. Only a successful result shows a
 * confirmation, reopens the course list and closes this screen.
 */
package com.norrerix.harp.features.attend.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Course;
import com.norrerix.harp.features.attend.AttendController;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_eva)
public class EvaActivity extends BaseActivity{
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.rating_ontime)
    private RatingBar ontime;
    @ViewInject(R.id.rating_care)
    private RatingBar care;
    @ViewInject(R.id.rating_network)
    private RatingBar network;
    @ViewInject(R.id.rating_pro)
    private RatingBar pro;
    @ViewInject(R.id.edit_content)
    private EditText content;
    @ViewInject(R.id.commit)
    private Button commit;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The course must be put in the intent as a Serializable under the key "data"; without it
        // the header is left unfilled.
        final Course course = (Course) getIntent().getSerializableExtra("data");
        if(ObjectUtils.isNotEmpty(course)) {
            // The header shows user_name, then subtime on a new line: 9.0 becomes "9:00", 9.5 "9:30".
            name.setText(course.getUser_name() + "\n" + (int) course.getSubtime() + (course.getSubtime() % 1 == 0 ? ":00" : ":30"));
            time.setText(course.getSubdate());
        }

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and is rejected before any request is
                // built.
                if(ObjectUtils.isEmpty(content.getText().toString().trim())){
                    ToastUtils.showToast("请输入评论信息");
                    return;
                }

                Params params = new Params(URLConstants.ATTEND_EVALUATE, null);
                params.addParameter("teacherId", course.getTeacherid());
                params.addParameter("classid", course.getId());
                // Ratings are floats and the cast truncates, so 3.5 stars is sent as 3.
                params.addParameter("ontime", (int)ontime.getRating());
                params.addParameter("careful", (int)care.getRating());
                params.addParameter("network", (int)network.getRating());
                params.addParameter("profession", (int)pro.getRating());
                params.addParameter("evaluate", content.getText().toString().trim());

                // The request is asynchronous, so these callbacks run after onClick has already
                // returned.
                HttpMethod.get(params, new Callback.CommonCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // A result that fails ResultUtils.reqSuccess, like an error or a cancel,
                        // leaves the activity open and does nothing more.
                        if(ResultUtils.reqSuccess(result)){
                            ToastUtils.showToast("评论成功");
                            AttendController.getInstance().showAndRefreshAttendList();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }
}
