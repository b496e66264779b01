package com.taldavo.android.member.entities.contacts;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.provider.info.TopicType;

/**
 * Someone the member can exchange secure messages with.
 */
public class Contact extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Contact> CREATOR = new AbsParcelableCreator<>(Contact.class);

    private Identity id;
    private String firstName;
    private String lastName;
    private String displayName;
    private String userType;
    private boolean acceptsSecureMessages;
    private TopicType[] topicTypes;

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Identity getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public TopicType[] getTopicTypes() {
        return topicTypes;
    }

    /**
     * @return the kind of user, such as "PROVIDER"
     */
    public String getUserType() {
        return userType;
    }

    public boolean isAcceptsSecureMessages() {
        return acceptsSecureMessages;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Identity id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTopicTypes(TopicType[] topicTypes) {
        this.topicTypes = topicTypes;
    }
}
