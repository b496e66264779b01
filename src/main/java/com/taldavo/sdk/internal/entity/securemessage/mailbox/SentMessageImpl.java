/*
 * A sent mailbox message that adds nothing to MailboxMessageImpl beyond its type label and
 * creator.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.SentMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

public class SentMessageImpl extends MailboxMessageImpl implements SentMessage {

    public static final AbsParcelableEntity.EntityCreator<SentMessageImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(SentMessageImpl.class);

    @Override
    public String getType() {
        // Fixed label that tells sent messages apart from inbox ones.
        return "Sent";
    }
}
