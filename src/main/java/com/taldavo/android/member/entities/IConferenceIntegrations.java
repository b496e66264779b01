package com.taldavo.android.member.entities;

import java.util.List;

/**
 * <p>
 * An entity that carries the {@link ConferenceIntegration}s of a visit.
 * </p>
 */
public interface IConferenceIntegrations {

    /**
     * The type of the AI chat integration.
     */
    String CHAT_AI_TYPE = "CHAT_AI";

    List<ConferenceIntegration> getConferenceIntegrations();

    /**
     * @return the URL that tells whether the AI chat is available, or null without an AI chat
     */
    default String getChatAIStatusUrl() {
        // The list is searched on every call; nothing is cached.
        final ConferenceIntegration chatAI = findChatAI(getConferenceIntegrations());
        return chatAI != null ? chatAI.getStatusUrl() : null;
    }

    /**
     * @return the URL of the AI chat, or null without an AI chat
     */
    default String getChatAIUrl() {
        final ConferenceIntegration chatAI = findChatAI(getConferenceIntegrations());
        return chatAI != null ? chatAI.getUrl() : null;
    }

    /**
     * Returns the first integration whose type is CHAT_AI, and later ones are ignored. A null
     * list, or no match, gives null.
     */
    private static ConferenceIntegration findChatAI(List<ConferenceIntegration> integrations) {
        if (integrations != null) {
            for (ConferenceIntegration integration : integrations) {
                // The constant is on the left, so an integration with a null type is skipped
                // rather than throwing.
                if (CHAT_AI_TYPE.equals(integration.getType())) {
                    return integration;
                }
            }
        }
        return null;
    }
}
