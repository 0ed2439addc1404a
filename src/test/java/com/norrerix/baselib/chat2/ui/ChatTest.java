/*
 * Robolectric tests for the conversation list and chat screens, driven through the TIM messaging
 * classes. Each test signs a student in, feeds incoming texts with receive and reads the screens'
 * list adapters through rows. rows turns Map items into "peer|last" and other items into their
 * toString, so assertions compare plain strings. receive is public and static so the push test can
 * reuse it.
 */
package com.norrerix.baselib.chat2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrerix.baselib.R;
import com.norrerix.harp.AppTestBase;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatTest extends AppTestBase {

    @Before
    public void signIn() {
        // JUnit runs AppTestBase's @Before first, so the server is up before this sign-in.
        TIMManager.getInstance().login("stu_13800000000", "sig", null);
    }

    /** A text message from another member arrives at the IM service. */
    public static void receive(String from, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.setSender(from);
        message.addElement(elem);
        TIMManager.getInstance().receive(message);
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A conversation row becomes "tea_2|明天见"; chat rows use their own toString, such as
            // "tea_3：你好".
            rows.add(item instanceof Map ? ((Map<?, ?>) item).get("peer") + "|" + ((Map<?, ?>) item).get("last") : item.toString());
        }
        return rows;
    }

    private static ChatActivity chat(String peer) {
        // navToChat starts from the application context; the recorded intent is replayed to build
        // the chat activity.
        ChatActivity.navToChat(RuntimeEnvironment.getApplication(), peer, TIMConversationType.C2C);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** D2: the list shows each conversation with its last text, follows new and sent messages and opens the chat. */
    @Test
    public void conversationsShowLastTextAndOpenChat() {
        receive("tea_2", "明天见");
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class).setup();
        ConversationActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.conversation_list);
        assertTrue(rows(list).contains("tea_2|明天见"));
        receive("tea_2", "记得带谱");
        // No wait is needed: the assertion expects the list to follow the newly received text as
        // soon as receive returns.
        assertTrue(rows(list).contains("tea_2|记得带谱"));
        // Pausing the list first shows that the sent text is picked up when the screen resumes.
        controller.pause();
        ChatActivity chat = chat("tea_2");
        ((EditText) chat.findViewById(R.id.chat_input)).setText("好的");
        click(chat.findViewById(R.id.chat_send));
        // Three messages: the two received plus the one just sent.
        waitFor(() -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "tea_2").getMessages().size() == 3);
        controller.resume();
        int row = rows(list).indexOf("tea_2|好的");
        assertTrue(row >= 0);

        // The row index serves as both the position and the id.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tea_2", next.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, next.getSerializableExtra("type"));
    }

    /** D3: the chat shows the conversation's texts, sends a typed one and shows arriving ones. */
    @Test
    public void chatShowsSendsAndReceivesTexts() {
        receive("tea_3", "你好");
        ChatActivity activity = chat("tea_3");
        assertEquals("tea_3", ((TextView) activity.findViewById(R.id.title_view_title)).getText().toString());
        ListView list = activity.findViewById(R.id.chat_list);
        assertEquals("[tea_3：你好]", rows(list).toString());

        EditText input = activity.findViewById(R.id.chat_input);
        // The padded input is expected to be sent trimmed, as "我：在吗", and the box is expected to
        // be cleared afterwards.
        input.setText(" 在吗 ");
        click(activity.findViewById(R.id.chat_send));
        waitFor(() -> rows(list).size() == 2);
        assertEquals("我：在吗", rows(list).get(1));
        assertEquals("", input.getText().toString());
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "tea_3");
        // Index 0 is the received "你好", so index 1 is the sent text, marked as self.
        assertTrue(conversation.getMessages().get(1).isSelf());

        receive("tea_3", "在");
        assertEquals("tea_3：在", rows(list).get(2));
    }

    /** An empty message is not sent. */
    @Test
    public void emptyMessageIsNotSent() {
        ChatActivity activity = chat("tea_4");
        ((EditText) activity.findViewById(R.id.chat_input)).setText("   ");
        click(activity.findViewById(R.id.chat_send));
        waitForToast("不能发送空消息");
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "tea_4").getMessages().size());
    }
}
