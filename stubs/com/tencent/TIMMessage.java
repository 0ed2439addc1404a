// Stand-in for the Tencent IM SDK: a message made of elements, with sender, conversation and time.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: an ordered list of {@link TIMElem}s. To make a message arrive from another member,
 * build one, set its sender (and a conversation for group messages) and pass it to
 * {@link TIMManager#receive(TIMMessage)}.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private long timestamp = System.currentTimeMillis() / 1000L;

    /** Appends an element; returns 0 (added) or 1 (null element, ignored). */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    /** The element at index, or null when out of range. */
    public TIMElem getElement(int index) {
        if (index < 0 || index >= elements.size()) {
            return null;
        }
        return elements.get(index);
    }

    /** The conversation the message belongs to; null until set or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Sets the conversation (for a group message: {@code new TIMConversation(Group, groupId)}). */
    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Identifier of the member who sent the message ("" when unknown). */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender == null ? "" : sender;
    }

    /** True when the sender is the identifier logged in to {@link TIMManager}. */
    public boolean isSelf() {
        String me = TIMManager.getInstance().getLoginUser();
        return me.length() > 0 && me.equals(sender);
    }

}
