package com.norrerix.baselib.chat2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norrerix.baselib.R;
import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.TitleView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天：一个会话的文字消息和发送框
 */
@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements Observer {
    @ViewInject(R.id.chat_title)
    TitleView chatTitle;
    @ViewInject(R.id.chat_list)
    ListView chatList;
    @ViewInject(R.id.chat_input)
    EditText chatInput;

    private TIMConversation conversation;
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * @param identify 对方帐号（单聊）或群号（群聊）
     */
    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 消息的文字，非文字消息为null
     */
    static String text(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        return elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : null;
    }

    /**
     * 会话最后一条文字消息，没有为""
     */
    static String lastText(TIMConversation conversation) {
        String last = "";
        for (TIMMessage message : conversation.getMessages()) {
            if (text(message) != null) {
                last = text(message);
            }
        }
        return last;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String identify = getIntent().getStringExtra("identify");
        conversation = TIMManager.getInstance().getConversation((TIMConversationType) getIntent().getSerializableExtra("type"), identify);
        chatTitle.setTitle(identify);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        chatList.setAdapter(adapter);
        MessageEvent.getInstance().addObserver(this);
        refresh();
    }

    private void refresh() {
        rows.clear();
        for (TIMMessage message : conversation.getMessages()) {
            if (text(message) != null) {
                rows.add((message.isSelf() ? getString(R.string.im_chat_me) : message.getSender()) + "：" + text(message));
            }
        }
        adapter.notifyDataSetChanged();
        chatList.setSelection(rows.size() - 1);
    }

    @Event(R.id.chat_send)
    private void send(View view) {
        String text = chatInput.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showToast("不能发送空消息");
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showToast(desc);
            }

            @Override
            public void onSuccess(TIMMessage data) {
                chatInput.setText("");
                refresh();
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage && ((TIMMessage) data).getConversation() == conversation) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
    }
}
