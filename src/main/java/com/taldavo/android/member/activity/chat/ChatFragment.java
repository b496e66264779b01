/*
 * Shows a staff chat conversation as a scrolling list and lets the user send new messages.
 * Incoming items arrive through addChatItem or addChatItems, which drop repeated ordinals and
 * rejected message types, append the rest to the list shared with ChatAdapter, and refresh the
 * view. Sending adds an AddChatItemResponderFragment built from the hosting activity's ChatHost
 * data. The hosting activity must implement ChatHost, since getChatHost casts to it, and onCreate
 * must run before onCreateView so the adapter exists when the list is bound.
 */
package com.taldavo.android.member.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.user.UserType;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AddChatItemResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatFragment extends TrackingFragment {
    private static final String ADD_CHAT_ITEM_RESPONDER_TAG = "AddChatItemResponderTag";

    /**
     * These entries are compared against the lower-cased message type, so they must be written in
     * lower case to match.
     */
    private static final String[] MESSAGE_TYPES_TO_REJECT = {"provideronly"};

    private static final Set<String> chatItemMessageTypesToReject = new HashSet<>
            (Arrays.asList(MESSAGE_TYPES_TO_REJECT));

    /**
     * Message type indicating that the assistant side of the call has ended.
     */
    private static final String MESSAGE_TYPE_ASSISTANT_EXIT = "AssistantExit";

    private static final String LOG_TAG = ChatFragment.class.getName();

    private static final String CHAT_ITEMS = "chatItems";

    private ChatAdapter chatAdapter;

    /**
     * Backing list handed to ChatAdapter in onCreate; items are appended here and the adapter is
     * then told to refresh.
     */
    private ArrayList<ChatItem> chatItems = new ArrayList<>();

    /**
     * Ordinals of accepted items; a later item with an ordinal already in this set is ignored, so
     * repeated deliveries of the same item show once.
     */
    private Set<Long> ordinals = new HashSet<>();

    private LinearLayout chatControls;

    private ListView chatItemsView;

    private boolean hasShownAssistantEnterMsg = false;

    /*
     * The message type indicating that the assistant side of the call has begun.
     */
    private static final String ASSISTANT_PREPARATION_MSSG = "AssistantEnter";

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter wraps chatItems directly, so adds to that list appear after
        // notifyDataSetChanged without passing items to the adapter.
        chatAdapter = new ChatAdapter(getActivity(), chatItems);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @SuppressWarnings("unused") final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.chat_fragment, container, false);

        chatItemsView = view.findViewById(R.id.chatItems);
        chatItemsView.setAdapter(chatAdapter);

        chatControls = view.findViewById(R.id.chatControls);

        final EditText chatItemEdit = view.findViewById(R.id.chatItemEdit);
        final Button chatSendButton = view.findViewById(R.id.chatSendButton);
        AccessibilityHelper.applyButtonBackground(getContext(), chatSendButton, R.drawable.btn_green_hi_contrast);

        chatSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Make sure there is text to send.
                if (!TextUtils.isEmpty(chatItemEdit.getText())) {
                    // The emptiness check runs before trimming, so text made only of spaces passes
                    // the check and is sent as an empty string.
                    sendAddChatItem(chatItemEdit.getText().toString().trim());
                    // Clear out the text field.
                    chatItemEdit.getText().clear();
                }
            }
        });

        LogUtil.d(LOG_TAG, "onCreateView completed");
        return view;
    }

    private ChatHost getChatHost() {
        // Throws ClassCastException if the hosting activity does not implement ChatHost.
        return (ChatHost) getActivity();
    }


    private void sendAddChatItem(final String msg) {
        LogUtil.d(LOG_TAG, "Engagement was canceled before provider connected.");

        // The responder fragment is added by tag with no container, so it has no view; it carries
        // the engagement, the message text and the host's current chat ordinal.
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(AddChatItemResponderFragment.newInstance(
                getChatHost().getEngagementInfo(), msg, getChatHost().getChatOrdinal()), ADD_CHAT_ITEM_RESPONDER_TAG);
        ft.commit();
    }


    private void showChatControls(final boolean showControls) {
        chatControls.setVisibility(showControls ? View.VISIBLE : View.GONE);
    }

    public void addChatItem(final ChatItem item) {
        LogUtil.d(LOG_TAG, "addChatItem");

        /*
         * Don't update if the ordinal has been seen.  Reject chat items with provider only tags
         */
        if (!ordinals.contains(item.getOrdinal()) && isValidChatItem(item)) {
            ordinals.add(item.getOrdinal());
            chatItems.add(item);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
                // ListView child indexes count only on-screen rows, so last visible position minus
                // first gives the bottom row's child index; e.g. positions 4 through 9 on screen
                // give child 5, which gets accessibility focus.
                View lastView = chatItemsView.getChildAt(chatItemsView.getLastVisiblePosition() - chatItemsView.getFirstVisiblePosition());
                if (lastView != null) {
                    lastView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
                // Each accepted item asks the host to show the staff chat tab.
                getChatHost().showStaffChatTab();
            }
        }
    }

    public void addChatItems(final List<ChatItem> newChatItems) {
        LogUtil.d(LOG_TAG, "addChatItems");

        if (newChatItems != null) {
            for (ChatItem chatItem : newChatItems) {
                addChatItem(chatItem);
            }
            // Chat controls are updated only here, once per batch; single addChatItem calls leave
            // their visibility unchanged.
            showChatControls(!assistantLeftChat());
        }
    }

    /**
     * Checks the chat items to see if there are any AssistantEnter messages without an associated
     * AssistantExit message. If this is so, then the assistant side of the call is still connected.
     *
     * @return True if the assistant has exited the chat, false otherwise.
     */
    private boolean assistantLeftChat() {
        boolean assistantLeft = false;

        int assistantRequestCount = 0;
        int assistantExitCount = 0;

        for (ChatItem chatItem : chatItems) {
            if (ASSISTANT_PREPARATION_MSSG.equals(chatItem.getMessageType())) {
                assistantRequestCount += 1;
            } else if (MESSAGE_TYPE_ASSISTANT_EXIT.equals(chatItem.getMessageType())) {
                assistantExitCount += 1;
            }
        }
        // Counts are taken over the whole list on each call; e.g. two AssistantEnter and one
        // AssistantExit give 1 >= 2, false, so controls stay visible, while a list with neither
        // type gives 0 >= 0, true, and hides them.
        if (assistantExitCount >= assistantRequestCount) {
            assistantLeft = true;
        }
        return assistantLeft;
    }

    /**
     * Chat Items will be rejected only if one of the MESSAGE_TYPES_TO_REJECT tags is found
     * and the MESSAGE_TYPE is not empty
     *
     * @param item the ChatItem to check
     * @return true if the MessageType is empty or if it does not include the prohibited message_type string
     */
    private boolean isValidChatItem(ChatItem item) {
        boolean validChatItem = true;
        String messageType = item.getMessageType();
        if (!TextUtils.isEmpty(messageType)) {
            if (messageType.equals(ASSISTANT_PREPARATION_MSSG) && !hasShownAssistantEnterMsg) {
                hasShownAssistantEnterMsg = true;
            }
            // Lower-casing makes the match ignore case, e.g. ProviderOnly is rejected; items whose
            // type is null or empty skip this check and are always accepted.
            if (chatItemMessageTypesToReject.contains(messageType.toLowerCase())) {
                validChatItem = false;
            }
        }
        return validChatItem;
    }

    /**
     * Renders each ChatItem into the chat_item layout, reusing recycled rows through a ViewHolder
     * kept in each row's tag.
     */
    public class ChatAdapter extends ArrayAdapter<ChatItem> {

        private class ViewHolder {
            public TextView messageView;
            public TextView infoView;
            public LinearLayout chatBubble;
            public LinearLayout chatItem;
        }

        public ChatAdapter(final Context context, final List<ChatItem> chatItems) {
            super(context, 0, chatItems);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @SuppressWarnings("unused") @NonNull final ViewGroup parent) {

            final View view;
            final ViewHolder viewHolder;

            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse that cache but may still hold an earlier item's state, so handleMessage must
            // reset every field it uses.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.chat_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.messageView = view.findViewById(R.id.chatMessage);
                viewHolder.infoView = view.findViewById(R.id.chatInfo);
                viewHolder.chatBubble = view.findViewById(R.id.chatBubble);
                viewHolder.chatItem = view.findViewById(R.id.chatItem);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            final ChatItem item = getItem(position);
            handleMessage(viewHolder, item);
            return view;
        }

        /**
         * Sets the bubble background and moves the bubble, the row, the message and the info line
         * to one side.
         */
        private void align(final ViewHolder viewHolder, final int bubbleNinePatchId, final int alignment, final int removeRule, final int addRule) {
            // Adjust the chat item main bubble.
            viewHolder.chatBubble.setBackgroundResource(bubbleNinePatchId);
            LinearLayout.LayoutParams chatBubbleParams = (LinearLayout.LayoutParams) viewHolder.chatBubble.getLayoutParams();
            chatBubbleParams.gravity = alignment;
            viewHolder.chatBubble.setLayoutParams(chatBubbleParams);

            // Adjust chat item where the alignment is taking place.
            RelativeLayout.LayoutParams chatItemParams = (RelativeLayout.LayoutParams) viewHolder.chatItem.getLayoutParams();
            // Clearing the opposite rule first is needed because a recycled row may still carry
            // it, and RelativeLayout would then apply both alignment rules at once.
            chatItemParams.addRule(removeRule, 0);
            chatItemParams.addRule(addRule);
            viewHolder.chatItem.setLayoutParams(chatItemParams);

            // Adjust the chat message alignment.
            LinearLayout.LayoutParams messageViewParams = (LinearLayout.LayoutParams) viewHolder.messageView.getLayoutParams();
            messageViewParams.gravity = alignment;
            viewHolder.messageView.setLayoutParams(messageViewParams);

            // Adjust the chat info alignment.
            LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) viewHolder.infoView.getLayoutParams();
            infoViewParams.gravity = alignment;
            viewHolder.infoView.setLayoutParams(infoViewParams);
        }

        private void handleMessage(final ViewHolder viewHolder, final ChatItem item) {
            // Alignment comes from isSelf alone, before the admin check, so admin messages are
            // also placed by sender side.
            setAlignment(viewHolder, item.isSelf());

            LogUtil.d(LOG_TAG, "handling message.  type = " + item.getMessageType());

            CharSequence message = item.getDecodedMessage();

            final String info;
            // equals is called on the user type, so an item whose user type is null throws here.
            final boolean isAdminMessage = item.getUserType().equals(UserType.ADMIN);
            final int bubbleVisibility;
            final int infoVisibility;
            // Admin messages are handled differently
            if (isAdminMessage) {
                info = message + "\n";
                bubbleVisibility = View.GONE;
                infoVisibility = View.VISIBLE;
            } else if (item.isSelf()) {
                info = null;
                bubbleVisibility = View.VISIBLE;
                infoVisibility = View.GONE;
            } else {
                info = item.getFullName();
                bubbleVisibility = View.VISIBLE;
                infoVisibility = View.VISIBLE;
            }
            viewHolder.infoView.setText(info);
            viewHolder.infoView.setVisibility(infoVisibility);
            viewHolder.chatBubble.setVisibility(bubbleVisibility);
            // The message text is set even when the bubble is hidden, so a recycled row does not
            // keep an earlier item's text.
            viewHolder.messageView.setText(message);
        }

        private void setAlignment(final ViewHolder viewHolder, final boolean isItemSelf) {
            // Own messages use the me background at the end edge; all others use the them
            // background at the start edge.
            if (isItemSelf) {
                align(viewHolder, R.drawable.chat_item_me_bg, Gravity.END, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.ALIGN_PARENT_END);
            } else {
                align(viewHolder, R.drawable.chat_item_them_bg, Gravity.START, RelativeLayout.ALIGN_PARENT_END, RelativeLayout.ALIGN_PARENT_START);
            }
        }
    }

    /**
     * Contract the hosting activity must implement: it supplies the engagement and chat ordinal
     * used when sending, and shows the staff tab when an item is accepted.
     */
    public interface ChatHost {

        EngagementInfo getEngagementInfo();

        Long getChatOrdinal();

        void showStaffChatTab();
    }
}
