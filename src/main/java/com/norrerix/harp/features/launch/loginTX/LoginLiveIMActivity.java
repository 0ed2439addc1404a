/*
 * A screen shown while the instant-messaging login runs. It reads a loginType extra from the
 * intent that started it, registers a loading overlay, then asks the presenter to log in. When the
 * presenter calls lunch after a successful login, the activity forwards to the conversation list,
 * a live room or a chat, depending on that type. It then finishes itself so back navigation skips
 * this screen.
 */
package com.norrerix.harp.features.launch.loginTX;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.chat2.ui.ChatActivity;
import com.norrerix.baselib.chat2.ui.ConversationActivity;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.features.live.LiveActivity;
import com.tencent.TIMConversationType;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_login_liveim)
public class LoginLiveIMActivity extends BaseActivity<ILoginLiveIM.ILoginLiveIMPresenter> implements ILoginLiveIM.ILoginLiveIMView {
    private int roomId;
    private int loginType;
    private Intent intent;
    private LoadService loadService;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before loginLiveIM is called at the end of this method, and it
        // needs this view so it can report back.
        mPresenter = new LoginLiveIMPresenter(this);

        intent = getIntent();
        // Any value other than 1 or 2, including a missing extra (read as 0), falls through to
        // chat mode 3.
        if (1 == intent.getIntExtra("loginType", 0)) {
            loginType = 1;
        } else if (intent.getIntExtra("loginType", 0) == 2) {//进入直播间
            loginType = 2;
        } else {//进入聊天
            loginType = 3;
        }
        // This is registered before the login call because the presenter's first action is
        // showLoading, which uses loadService.
        loadService = Load.getDefault().register(this, this, null);
        mPresenter.loginLiveIM();
    }


    @Override
    public void lunch() {
        if (loginType == 1) {//进入会话列表界面
            Intent conversation = new Intent(LoginLiveIMActivity.this, ConversationActivity.class);
            startActivity(conversation);
        } else if (loginType == 2) {//直接进入进入直播间
            // The live-room extras are read only at this point and copied under the same keys into
            // the LiveActivity intent; a missing number becomes 0.
            roomId = intent.getIntExtra("roomId", 0);
            String txusername = intent.getStringExtra("txusername");
            int pushType = intent.getIntExtra("pushType", 0);
            int timeId = intent.getIntExtra("timeId", 0);

            Intent live = new Intent(LoginLiveIMActivity.this, LiveActivity.class);
            live.putExtra("roomId", roomId);
            live.putExtra("txusername", txusername);
            live.putExtra("pushType", pushType);
            live.putExtra("timeId", timeId);
            startActivity(live);
        } else {//直接进入聊天界面
            // This key is txUserName with a capital N, unlike the txusername key used for the live
            // room.
            String txUserName = intent.getStringExtra("txUserName");
            int type = intent.getIntExtra("type", 0);
            // A type extra of 1 opens a one-to-one chat; any other value, including a missing one,
            // opens a group chat.
            ChatActivity.navToChat(LoginLiveIMActivity.this, txUserName, type == 1 ? TIMConversationType.C2C : TIMConversationType.Group);
        }
        // Every branch ends here, so this screen never stays on the back stack after lunch.
        finish();
    }

    @Override
    public void showLoading() {
        loadService.showLoadingBar();
    }

    @Override
    public void hideLoading() {
        loadService.hindLoadingBar();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }
}
