package com.taldavo.android.member.activity.messages;

/**
 * Told when the message list has been scrolled to its last item, so that the next page can be fetched.
 */
public interface OnMsgListScrollToEndListener {

    void onMsgListScrolledToEnd(int lastItem);
}
