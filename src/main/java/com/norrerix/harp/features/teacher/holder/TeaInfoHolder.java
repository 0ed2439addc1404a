/*
 * Renders the teacher header row: name, description, rating and avatar, plus a link that opens an
 * evaluation page in HtmlActivity. The constructor loads the current user from the local database
 * once per holder, and bindItem joins that user's token and id with the teacher id to build the
 * page URL. When no user was found, tapping the link does nothing.
 */
package com.norrerix.harp.features.teacher.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.base.AppController;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.teacher.bean.TeaInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 老师主页的头布局Holder
 */
public class TeaInfoHolder extends AbsTeacherHolder<TeaInfo> {

    private final ImageView mCivHead;
    private TextView mTvName;
    private TextView mTvDesc;
    private RatingBar mRatingBar;
    private TextView mTvSeeEva;
    private User user;

    public TeaInfoHolder(View itemView) {
        super(itemView);
        mCivHead = itemView.findViewById(R.id.teacher_civ_head);
        mTvName = itemView.findViewById(R.id.teacher_tv_name);
        mTvDesc = itemView.findViewById(R.id.teacher_tv_desc);
        mRatingBar = itemView.findViewById(R.id.sub_rating);
        mTvSeeEva = itemView.findViewById(R.id.teacher_see_evaluate);
        user = null;

        // Starts from the first stored user, then, when a user_id is saved in preferences,
        // replaces it with the user found by that id; a database error keeps whatever was found so
        // far, which may be null.
        DbManager dao = DbHelper.getDao(UserDbConfig.class);
        try {
            user = dao.findFirst(User.class);
            String sp_user_id = SPUtils.getString("user_id", "");
            if (ObjectUtils.isNotEmpty(sp_user_id)) {
                user = dao.findById(User.class, sp_user_id);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(final TeaInfo teaInfo) {
        mTvName.setText(teaInfo.getName());
        mTvDesc.setText(teaInfo.getDescription());
        mRatingBar.setRating(teaInfo.getRating());
        ImageUtils.display(mCivHead, teaInfo.getHeadUrl(), true);

        // A new listener is set on each bind so it captures the current row's teaInfo rather than
        // one from an earlier bind.
        mTvSeeEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ObjectUtils.isEmpty(user)){
                    return;
                }
                String url = "https://static.app-host.example/h5/commentInformation.html?token=" + user.getToken() + "&userid=" + user.getId() + "&teaid=" + teaInfo.getId();
                // The page is started from AppController's top activity, with the intent built
                // from AppUtils.context.
                AppController.getTopActivity().startActivity(HtmlActivity.createIntent(AppUtils.context, url));
            }
        });
    }
}
