package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.chat.ChatItems;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.List;

/**
 * Fragment for forwarding the members chat messages.
 */
public class AddChatItemResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = AddChatItemResponderFragment.class.getName();

    private static final String ENGAGEMENT_INFO = "engagementInfo"; // NON-NLS
    private static final String MESSAGE = "message"; // NON-NLS
    private static final String ORDINAL = "ordinal"; // NON-NLS

    private static final String VIDYO_ENGAGEMENT_PATH =
            "/restws/mem/entities/vidyoEngagement/"; // NON-NLS
    private static final String ADD_CHAT_ITEM_PATH = "/addChatItem/"; // NON-NLS

    /**
     * Create a new AddChatItemResponderFragment with the supplied params
     *
     * @param info the vidyo engagement info
     * @param message the chat message
     * @param ordinal the position in the chat array (for enforcing order)
     * @return the AddChatItemResponderFragment
     */
    public static AddChatItemResponderFragment newInstance(EngagementInfo info, String message, Long ordinal) {
        AddChatItemResponderFragment fragment = new AddChatItemResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, info);
        args.putString(MESSAGE, message);
        // A null ordinal leaves the key absent from the arguments.
        if (ordinal != null) {
            args.putLong(ORDINAL, ordinal);
        }

        fragment.setArguments(args);

        return (fragment);
    }

    /**
     * Get current listener.
     *
     * @return the current listener.
     */
    public OnChatItemAddedListener getListener() {
        // The activity must implement OnChatItemAddedListener; otherwise this cast throws
        // ClassCastException, which onActivityCreated triggers early.
        return (OnChatItemAddedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String response) {
        // Only 200 with a non-null body is parsed. A 204, an empty response or any other status
        // goes to the shared error handler.
        if (status == 200 && response != null) {
            Gson gson = new Gson();
            ChatItems chatItems = gson.fromJson(response, ChatItems.class); // NON-NLS
            final OnChatItemAddedListener listener = getListener();
            listener.onChatItemAdded(chatItems.getChatItems());
        } else {
            handleRestClientError(status, response);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Just ensuring listener exists
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();

        Bundle args = getArguments();
        final EngagementInfo info = args.getParcelable(ENGAGEMENT_INFO);
        final String message = args.getString(MESSAGE);
        // Bundle.getLong returns 0 for an absent key, so a null ordinal from newInstance is sent
        // as 0.
        final Long ordinal = args.getLong(ORDINAL);

        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();

        Bundle params = new Bundle();
        params.putString("message", message); // NON-NLS
        params.putLong("ordinal", ordinal); // NON-NLS

        // The path is VIDYO_ENGAGEMENT_PATH, then the encrypted engagement ID, then
        // "/addChatItem/"; info must be non-null.
        final String pathSegment = VIDYO_ENGAGEMENT_PATH + info.getEngagementId().getEncryptedId() + ADD_CHAT_ITEM_PATH;

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), pathSegment, 3, accountKey, deviceToken, params);
    }

    /**
     * Listener for chat item returned callback.
     */
    public interface OnChatItemAddedListener {
        /**
         * Callback containing add chat items list.
         *
         * @param chatItems the list of chat items
         */
        void onChatItemAdded(List<ChatItem> chatItems);
    }
}
