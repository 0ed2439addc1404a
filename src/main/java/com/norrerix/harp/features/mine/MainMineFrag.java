/*
 * Shows the signed-in user's profile summary and routes each menu row to its own screen. initData
 * labels the rows and fetches the profile, and onResume fetches it again. getUserInfo posts the
 * stored user id and, on PR0000, keeps the returned User in the user field and fills the name,
 * avatar, credit text and the counts on the class and card rows. The single click handler passes
 * that cached field when opening the profile and class-list screens, so before the first
 * successful fetch they receive a null extra. Several rows open web pages with the token and user
 * id appended as query parameters.
 */
package com.norrerix.harp.features.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseFragment;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.features.callcenter.CallcenterActivity;
import com.norrerix.harp.features.card.ClassesCardActivity;
import com.norrerix.harp.features.classes.ClassesListActivity;
import com.norrerix.harp.features.collection.CollectionActivity;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.launch.login.HtmlShareActivity;
import com.norrerix.harp.features.launch.login.HtmlShopActivity;
import com.norrerix.harp.features.launch.loginTX.LoginLiveIMActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.request.Params;
import com.norrerix.harp.view.MyOneLineView;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_mine_main)
public class MainMineFrag extends BaseFragment {

    /**
     * Both values are read through SPUtils once, when this fragment object is constructed, with an
     * empty string when the key is absent. A later login or logout does not change them for this
     * instance, so getUserInfo and the web URLs keep using the values read then.
     */
    String token = SPUtils.getString("token", "");
    String userid = SPUtils.getString("user_id", "");

    /**
     * Last profile body returned by getUserInfo; null until a successful response arrives, and
     * overwritten on each later success.
     */
    private User user;
    @ViewInject(R.id.personal_image_user)
    ImageView personal_image_user;        //头像
    @ViewInject(R.id.mine_main_name)
    TextView mine_main_name;              //名称
    @ViewInject(R.id.tv_right_text)
    TextView tv_right_text;              //学分
    @ViewInject(R.id.mine_main_update)
    Button mine_main_update;           //编辑按钮
    @ViewInject(R.id.mine_main_zengkeka)
    MyOneLineView mine_main_zengkeka;
    @ViewInject(R.id.mine_main_classes)
    MyOneLineView mine_main_classes;
    @ViewInject(R.id.mine_main_shoucang)
    MyOneLineView mine_main_shoucang;
    @ViewInject(R.id.mine_main_xuefenshangcheng)
    MyOneLineView mine_main_xuefenshangcheng;
    @ViewInject(R.id.mine_main_tuijian)
    RelativeLayout mine_main_tuijian;
    @ViewInject(R.id.mine_main_guanyuwomen)
    MyOneLineView mine_main_guanyuwomen;
    @ViewInject(R.id.mine_main_yijianfankui)
    MyOneLineView mine_main_yijianfankui;
    @ViewInject(R.id.mine_main_zaixiankefu)
    MyOneLineView mine_main_zaixiankefu;
    @ViewInject(R.id.mine_main_xuefen)
    LinearLayout mine_main_xuefen;
    @ViewInject(R.id.mine_main_xuefen_icon)
    ImageView mine_main_xuefen_icon;
    @ViewInject(R.id.mine_main_message)
    MyOneLineView mine_main_message;              //消息
    @ViewInject(R.id.mine_main_set)
    ImageView mine_main_set;                      //设置
    /**
     * Attaches an empty arguments Bundle; nothing is put into it, so the fragment's data comes
     * from SPUtils and the network.
     */
    public static MainMineFrag newInstance() {
        Bundle args = new Bundle();

        MainMineFrag fragment = new MainMineFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Rows start with empty right-hand text; getUserInfo later re-initialises the class and
        // card rows with the counts from the profile.
        mine_main_zengkeka.initMine(R.mipmap.wode_zengkeka, "赠课卡", "",true);
        mine_main_shoucang.initMine(R.mipmap.wode_shoucang, "收藏", "",true);
        mine_main_xuefenshangcheng.initMine(R.mipmap.wode_xuefenshangcheng, "学分商城", "",true);
        mine_main_guanyuwomen.initMine(R.mipmap.wode_guanyuwomen, "关于我们", "",true);
        mine_main_yijianfankui.initMine(R.mipmap.wode_yijianfankui, "意见反馈", "",true);
        mine_main_zaixiankefu.initMine(R.mipmap.wode_kefu, "在线客服", "",true);
        // The credit icon gets this direct listener and is also listed in the @Event annotation,
        // but click has no case for its id, so only this listener opens the credit notes page.
        mine_main_xuefen_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HtmlActivity.createIntent(getActivity(), "http://static.app-host.example/h5/creditNote.html"));
            }
        });
        mine_main_message.initMine(R.mipmap.mine_main_message,"消息", "",true);
        mine_main_classes.initMine(R.mipmap.kecheng,"课次", "",true);

        getUserInfo();

    }

    /**
     * xUtils binds this one method to every listed view id, and the switch picks the destination
     * by id; listed ids without a case, such as the avatar, do nothing.
     */
    @Event({R.id.personal_image_user, R.id.mine_main_update, R.id.mine_main_message, R.id.mine_main_set,
            R.id.mine_main_zengkeka, R.id.mine_main_shoucang, R.id.mine_main_xuefenshangcheng, R.id.mine_main_tuijian,
            R.id.mine_main_guanyuwomen, R.id.mine_main_yijianfankui, R.id.mine_main_zaixiankefu, R.id.mine_main_xuefen,
            R.id.mine_main_classes,R.id.mine_main_xuefen_icon})
    private void click(View view) {
        int id = view.getId();
        // The host is cast to MainActivity on every click, so this fragment must be hosted by
        // MainActivity; the result is only used by the shop and recommend cases.
        MainActivity mainActivity = (MainActivity) getActivity();
        switch (id) {
            case R.id.mine_main_update:
                //跳转到我的信息页面
                Intent userInfoIntent = new Intent(AppUtils.context, UserInfoActivity.class);
                // Passes the cached user, which is null if no profile has loaded yet.
                userInfoIntent.putExtra("data", user);
                startActivity(userInfoIntent);
                break;
            case R.id.mine_main_message:
                Intent messageIntent = new Intent(getContext(), LoginLiveIMActivity.class);
                messageIntent.putExtra("loginType",1);
                startActivity(messageIntent);
                break;
            case R.id.mine_main_set:
                //跳转到设置页面
                Intent settingIntent = new Intent(AppUtils.context, SettingAcitvity.class);
                settingIntent.putExtra("roomId",147258377);
                startActivity(settingIntent);
                break;
            case R.id.mine_main_zengkeka:
                //赠课卡
                startActivity(new Intent(getContext(), ClassesCardActivity.class));
                break;
            case R.id.mine_main_classes:
                Intent classesIntent = new Intent(AppUtils.context, ClassesListActivity.class);
                classesIntent.putExtra("data", user);
                startActivity(classesIntent);
                break;
            case R.id.mine_main_shoucang:
                startActivity(new Intent(getContext(), CollectionActivity.class));
                break;
            case R.id.mine_main_xuefenshangcheng:
                // The shop URL carries the token and user id read at construction; the credit
                // panel case below builds the identical URL, so both entries open the same page.
                startActivity(HtmlShopActivity.createIntent(mainActivity,"https://static.app-host.example/h5/shop/index.html?token=" + token + "&userid=" + userid));
                break;
            case R.id.mine_main_guanyuwomen:
                startActivity(HtmlActivity.createIntent(getActivity(), "http://static.app-host.example/h5/aboutus.html"));
                break;
            case R.id.mine_main_yijianfankui:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.mine_main_tuijian:
             // Uses the same token and userid query pair as the shop page, opened in the
             // share-capable web activity.
             startActivity(HtmlShareActivity.createIntent(mainActivity,"https://static.app-host.example/h5/recommendAward.html?token=" + token + "&userid=" + userid));
                break;
            case R.id.mine_main_zaixiankefu:
                startActivity(new Intent(getContext(), CallcenterActivity.class));
                break;
            case R.id.mine_main_xuefen:
                startActivity(HtmlShopActivity.createIntent(mainActivity,"https://static.app-host.example/h5/shop/index.html?token=" + token + "&userid=" + userid));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so profile values changed while another screen was in front
        // appear when this fragment becomes visible again.
        getUserInfo();
    }

    /*
     *  获取个人信息
     * */
    public void getUserInfo() {
        final Params params = new Params(URLConstants.GETSTUDENTBYID, null);
        // Sends the user id read at construction; an empty id is still posted, and the server's
        // reply decides the outcome.
        params.addParameter("id", userid);

        LogUtil.d(params.toJSONString());

        HttpMethod.post(params, new Callback.CommonCallback<HttpResult<User>>() {
            @Override
            public void onSuccess(HttpResult<User> result) {
                // Only PR0000 updates the cache and views; any other code shows the server's tip
                // and leaves the previous user and the displayed values unchanged.
                if (ObjectUtils.equals(result.getReturnCode(), "PR0000")) {
                    user = result.getBody();
                    Log.e("获取个人资料",String.valueOf(result.getBody()));
                    Log.e("获取个人资料",String.valueOf(user));

                    // user is overwritten before this check, so a success without a body clears
                    // the cached profile while the views keep their old text.
                    if (user!= null){
                        // Any exception while filling the views is caught and dropped, so the
                        // fields after the failing one keep their previous values.
                        try {
                            mine_main_name.setText(user.getNickname());
                            ImageUtils.displayChatHead(personal_image_user, user.getHeadurl(), true);
                            // Counts become text by concatenation with an empty string; for
                            // example, a count of 3 shows as "3".
                            mine_main_classes.initMineNoiconColor(R.mipmap.kecheng,"课次", user.getKecinum() + "",true);
                            mine_main_zengkeka.initMineNoiconColor(R.mipmap.wode_zengkeka, "赠课卡", user.getZkknum() + "",true);
                            tv_right_text.setText(user.getIntegral() + "");
                        }catch (Exception e){

                        }
                    }

                } else {
                    ToastUtils.showToast(result.getReturnTip());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("获取个人信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation shows the same failure toast as a request error.
                ToastUtils.showToast("获取个人信息失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
