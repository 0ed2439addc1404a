/*
 * Lists every IM conversation as its peer and its last text message, and opens ChatActivity for
 * the row tapped. refresh fetches a fresh list from TIMManager, builds one row per conversation
 * and replaces the adapter. It runs on each onResume and on every MessageEvent notification. The
 * conversations field holds the list behind the current adapter, so click positions index into it.
 */
package com.norrerix.baselib.chat2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norrerix.baselib.R;
import com.norrerix.baselib.base.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 会话列表：每行为对方和最后一条文字消息，点击进入聊天；回到此页或有新消息时刷新
 */
@ContentView(R.layout.activity_conversation)
public class ConversationActivity extends BaseActivity implements Observer, AdapterView.OnItemClickListener {
    @ViewInject(R.id.conversation_list)
    ListView conversationList;

    private List<TIMConversation> conversations = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The empty view is shown while the adapter has no rows.
        conversationList.setEmptyView(findViewById(R.id.conversation_empty));
        conversationList.setOnItemClickListener(this);
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The field is replaced each time, so it always matches the adapter built below.
        conversations = TIMManager.getInstance().getConversations();
        List<Map<String, String>> rows = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            row.put("peer", conversation.getPeer());
            row.put("last", ChatActivity.lastText(conversation));
            rows.add(row);
        }
        // A new adapter on every refresh; the keys "peer" and "last" feed text1 and text2 of the
        // two-line layout.
        conversationList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"peer", "last"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void update(Observable observable, Object data) {
        // Refreshes on any notification, whatever its data.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TIMConversation conversation = conversations.get(position);
        ChatActivity.navToChat(this, conversation.getPeer(), conversation.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
    }
}
